/*
 * Contract for controllers that drive an activity: setup, int-coded updates, progress dialogs and
 * fragment swaps.
 */
package com.syledor.melvodexHD.ui.activitycontroller;

import android.app.Fragment;

public interface ActivityControllerInter {
	
	/**
	 * ProFileController reuses showProgress and closeProgress as message codes for updateActivity
	 * and passes CONNECTTOSERVER as the progress flag.
	 */
	public int showProgress = 201;
	public int closeProgress = 202;
	public int CONNECTTOSERVER = 301;
	public void initActivity();
	public void updateActivity(int whichupdate, Object data);
	public void isPartVisible(int flag);
	public void showProgress(int flag);
	public void closeProgress(int flag);
	public void replaceFragment(int flag, Fragment fragment);
	
}
