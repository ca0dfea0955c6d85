/*
 * Wraps an Activity and sets its action bar title, either to the app-title string resource or to a
 * given string.
 */
package com.syledor.melvodexHD.ui.activity.util;

import android.app.Activity;

import com.syledor.melvodexHD.R;

public class ActivityController {
	
	private Activity mActivity;
	
	/**
	 * Both setters call getActionBar without a null check, so the wrapped activity needs an action
	 * bar.
	 */
	public ActivityController(Activity activity){
		mActivity=activity;
	}
	
	public void setActivityTitle(){
		mActivity.getActionBar().setTitle(mActivity.getResources().getString(R.string.apptitle));
	}
	public void setActivityTitle(String title){
		mActivity.getActionBar().setTitle(title);
	}

}
