package com.syledor.melvodexHD.ui.inter;

import android.app.Fragment;

/**
 * Controllers's public interface. When use controllers, must implements this
 * interface to replace three fragments.
 */
public interface ThreeFragmentForActivityInter {
	
	public int Animation_pull = 101;
	/**
	 * Same value as ActivityControllerInter.showProgress (201), so don't dispatch both on one
	 * message code.
	 */
	public int SHOWFIRSTFRAG = 201;
	
	public void replaceFirstLayout(Fragment fragment);
	
	public void replaceSecondLayout(Fragment fragment);
	
	public void replaceThirdLayout(Fragment fragment);

}
