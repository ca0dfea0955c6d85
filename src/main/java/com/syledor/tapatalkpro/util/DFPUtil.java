/*
 * Wraps an activity's content view in the main tab layout and fills its ad slot with a banner.
 * setView must run before addDFP, because addDFP finds the slot through the activity. The slot
 * starts hidden and is shown only when an ad arrives. Rebranded builds with needDFP set try a DFP
 * banner first and fall back to AdMob when it fails. Other builds go straight to AdMob. Each
 * request and each displayed ad is reported through CustomTracker under a path built from the tab
 * name or ad id.
 */
package com.syledor.tapatalkpro.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpAdView;
import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.MelvodexApp;
import com.melvodex.base.forum.ForumStatus;

import app.download.ActivityTransitions;

public class DFPUtil {

	public static void setView(Activity mActivity ,View mView, String tabName, ForumStatus forumStatus) {
		RelativeLayout mainLayout = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.maintabview, null);
		RelativeLayout container = (RelativeLayout) mainLayout.findViewById(R.id.maincontainer);
		// This must come before addDFP, which looks up R.id.ad through the activity's current
		// content view.
		mActivity.setContentView(mainLayout);
		// A view can have only one parent, so it is detached first; this clears all children of
		// the old parent, not only mView.
		if (mView.getParent() != null)
			((ViewGroup) mView.getParent()).removeAllViews();
		container.addView(mView);
		addDFP(mActivity, tabName, forumStatus);
	}

	public static void addDFP(final Activity mActivity, String tabName, final ForumStatus forumStatus) {
		final RelativeLayout adLayout = (RelativeLayout) mActivity.findViewById(R.id.ad);
			// Kept hidden so an empty slot takes no space until an ad is received.
			adLayout.setVisibility(View.GONE);
			final String dfp_track_display = "dfp/" + tabName + "/display";
			final String dfp_track_request = "dfp/" + tabName + "/request";
			final String dfp_track_display_for_all_in_1;
			final String dfp_track_request_for_all_in_1;
			// Without a forum, the all-in-1 names match the plain ones; with one, the domain from
			// getDomain (say d) replaces "dfp", giving "d/forum/display" for tab "forum".
			if(forumStatus == null){
				dfp_track_display_for_all_in_1 = "dfp/" + tabName + "/display";
				dfp_track_request_for_all_in_1 = "dfp/" + tabName + "/request";
			}else{
				dfp_track_display_for_all_in_1 = ActivityTransitions.getDomain(forumStatus.getUrl()) + "/" + tabName + "/display";
				dfp_track_request_for_all_in_1 = ActivityTransitions.getDomain(forumStatus.getUrl()) + "/" + tabName + "/request";
			}
			if (mActivity.getResources().getBoolean(R.bool.is_rebranding) && MelvodexApp.needDFP) {
				try {
					// The tab name is passed as the DFP ad unit.
					final DfpAdView ad = new DfpAdView(mActivity, AdSize.BANNER, tabName);
					final String s = dfp_track_display_for_all_in_1;
					ad.setAdListener(new AdListener() {
						
						@Override
						public void onReceiveAd(Ad sourceAd) {
							if(!mActivity.getResources().getBoolean(R.bool.is_all_in_1)){
							  CustomTracker.trackPageView(dfp_track_display);
							}else{
							  CustomTracker.trackPageView(s);	
							}
							// Clearing first ensures only this banner occupies the slot.
							adLayout.removeAllViews();
							adLayout.addView(ad);
							adLayout.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onPresentScreen(Ad sourceAd) {
							
						}
						
						@Override
						public void onLeaveApplication(Ad sourceAd) {
							
						}
						
						@Override
						public void onFailedToReceiveAd(Ad sourceAd, AdRequest.ErrorCode errorCode) {
							// Fall back to AdMob when DFP has no ad
							if(MelvodexApp.Admob_Id != null && !MelvodexApp.Admob_Id.equals("")){
								// With no AdMob id set, the slot simply stays hidden.
								RequesetAdmob(mActivity, MelvodexApp.Admob_Id, adLayout, forumStatus);
					   	     }
						}
						
						@Override
						public void onDismissScreen(Ad sourceAd) {
							
						}
					});
					AdRequest ar = new AdRequest();
					ad.loadAd(ar);
					if(!mActivity.getResources().getBoolean(R.bool.is_all_in_1)){
					    // The request is logged right after loadAd, whether or not an ad later
					    // arrives.
					    CustomTracker.trackPageView(dfp_track_request);
					}else{
					    CustomTracker.trackPageView(dfp_track_request_for_all_in_1);	
					}
				}catch( Exception e){
					e.printStackTrace();
				}
			}else{
				// Here the tab name itself is passed as the AdMob ad id.
				RequesetAdmob(mActivity, tabName, adLayout, forumStatus);
			}
			
		}
   
	/**
	 * Requests an AdMob banner into adLayout; tracking paths use the ad id, for example
	 * "admob/<id>/request", or the forum domain in all-in-1 builds.
	 */
	private static void RequesetAdmob(final Activity mActivity, String admobId, final RelativeLayout adLayout, ForumStatus forumStatus){
		final String admob_track_display = "admob/" + admobId + "/display";
		final String admob_track_request = "admob/" + admobId + "/request";
		final String admob_track_display_for_all_in_1;
		final String admob_track_request_for_all_in_1;
		if(forumStatus == null){
			admob_track_display_for_all_in_1 = "admob/" + admobId + "/display";
			admob_track_request_for_all_in_1 = "admob/" + admobId + "/request";
		}else{
			admob_track_display_for_all_in_1 = ActivityTransitions.getDomain(forumStatus.getUrl()) + "/" + admobId + "/display";
			admob_track_request_for_all_in_1 = ActivityTransitions.getDomain(forumStatus.getUrl()) + "/" + admobId + "/request";
		}
		try {
			final AdView ad = new AdView(mActivity, AdSize.BANNER, admobId);
			final String s = admob_track_display_for_all_in_1;
			ad.setAdListener(new AdListener() {

				@Override
				public void onReceiveAd(Ad sourceAd) {
					if(!mActivity.getResources().getBoolean(R.bool.is_all_in_1)){
						CustomTracker.trackPageView(admob_track_display);	
					}else{
						CustomTracker.trackPageView(s);	
					}
					adLayout.removeAllViews();
					adLayout.addView(ad);
					adLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onPresentScreen(Ad sourceAd) {

				}

				@Override
				public void onLeaveApplication(Ad sourceAd) {

				}

				@Override
				public void onFailedToReceiveAd(Ad sourceAd, AdRequest.ErrorCode errorCode) {
					// AdMob is the last fallback, so failure just keeps the slot hidden.
					adLayout.setVisibility(View.GONE);
				}

				@Override
				public void onDismissScreen(Ad sourceAd) {

				}
           });
		   AdRequest ar = new AdRequest();
		   ar.addTestDevice(AdRequest.TEST_EMULATOR); // Test emulator
		   ar.addTestDevice("01CAFA46CB1CD42E9BF4565B4F42935F");
		   ar.setTesting(true);
           // The request is flagged as a test request for the emulator and one listed device
           // before loading.
           ad.loadAd(ar);
           if(!mActivity.getResources().getBoolean(R.bool.is_all_in_1)){
        	   CustomTracker.trackPageView(admob_track_request);	
           }else{
        	   CustomTracker.trackPageView(admob_track_request_for_all_in_1);	
           }
		}catch( Exception e){
			// A failure building or loading the ad is only logged, and the slot stays hidden.
			e.printStackTrace();
		}
	}
}
