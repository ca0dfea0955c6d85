/*
 * Default implementation of ActivityControllerInter in which every method is empty, so a subclass
 * overrides only the callbacks it uses; mHandler and mFragmentManager are public fields that
 * nothing here assigns.
 */
package com.syledor.melvodexHD.ui.activitycontroller;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Handler;

public class ActivityController implements ActivityControllerInter{
	public Handler mHandler;
	public FragmentManager mFragmentManager;
	
	@Override
	public void replaceFragment(int flag, Fragment fragment){
		
		
		
	}

	@Override
	public void initActivity() {
		
	}

	@Override
	public void updateActivity(int whichupdate, Object data) {
		
	}

	@Override
	public void isPartVisible(int flag) {
		
	}

	@Override
	public void showProgress(int flag) {
		
	}

	@Override
	public void closeProgress(int flag) {
		
	}
	
	

}
