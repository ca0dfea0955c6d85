/*
 * Thin wrappers around Google Analytics EasyTracker that print and swallow any exception, so
 * tracking failures never reach callers.
 */
package com.syledor.tapatalkpro.util;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.syledor.melvodexHD.R;

public class CustomTracker {
	public static void start(Activity mActivity){
		try {
			EasyTracker.getInstance().activityStart(mActivity);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	public static void stop(Activity mActivity){
		try {
			EasyTracker.getInstance().activityStop(mActivity);
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	public static void trackPageView(String pageView){
		try {
			EasyTracker.getTracker().trackView(pageView); 
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	public static void trackPageView(String pageView, String forumId, Activity mContext){
		try {
			// Non-rebranded builds scope views by forum: forumId "42" and page "topic" become
			// "forum-42/topic".
			if(!mContext.getResources().getBoolean(R.bool.is_rebranding))
				pageView = "forum-" + forumId+"/" + pageView;
			CustomTracker.trackPageView(pageView); 
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
}
