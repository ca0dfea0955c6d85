/*
 * Sets up a profile screen for a ProFileActivity: it reads the forum status and username from the
 * launching intent, builds the profile fragment and user-info adapter, then wires the layouts and
 * the action bar. Callers post results through updateActivity, which passes them to mUIhandler.
 * Code 8 closes the spinner, attaches the adapter to the fragment's list and shows a
 * participated-topics list in the second layout. The showProgress and closeProgress codes toggle a
 * spinner dialog. initActivity must run before updateActivity, because mUIhandler is created
 * there.
 */
package com.syledor.melvodexHD.ui.activitycontroller;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.Topics.LatestTopicFragment;
import com.syledor.melvodexHD.fragment.profile.ProFileFragment;
import com.syledor.melvodexHD.ui.activity.ProFileActivity;
import com.syledor.tapatalkpro.adapter.forum.LatestTopicAdapter;
import com.syledor.tapatalkpro.adapter.forum.UserInfoAdapter;
import com.melvodex.base.forum.ForumStatus;

public class ProFileController extends ActivityController{
	
	private ProgressDialog mypDialog;
	private Handler mUIhandler;
	
	private ProFileActivity mActivity;
	
	public  ProFileController(ProFileActivity activity){
		mActivity = activity;
	}
	
	@Override
	public void initActivity(){
		Intent intent = mActivity.getIntent();
		// forumStatus is dereferenced two lines down, so the intent must carry a "forumStatus"
		// extra or initActivity fails there.
		mActivity.forumStatus = (ForumStatus) intent.getSerializableExtra("forumStatus");
		mActivity.mIconUsername = intent.getStringExtra("iconusername");
		mActivity.frag = ProFileFragment.newInstance(mActivity.mIconUsername,mActivity.forumStatus,mActivity);
		mActivity.adapter = new UserInfoAdapter(mActivity, mActivity.forumStatus.getUrl(), mActivity.mIconUsername,mActivity.forumStatus.isSupportConversation());
		initView();
		initHandler();
		initActionBar();
		
	}
	
	public void initView(){
		mActivity.lay1 = (LinearLayout) mActivity.findViewById(R.id.layout1);
	    mActivity.lay2 = (LinearLayout) mActivity.findViewById(R.id.layout2);
	    mActivity.lay3 = (LinearLayout) mActivity.findViewById(R.id.layout3);
	}
	
	public void initHandler(){
		// The no-argument Handler binds to the calling thread's looper, so initActivity must run
		// on the UI thread for handleMessage to touch views.
		mUIhandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 8) {
					closeProgress(CONNECTTOSERVER);
					
					mActivity.frag.mListView.setAdapter(mActivity.adapter);
					mActivity.topicListFrag = LatestTopicFragment.newInstance(LatestTopicAdapter.PARTICIPATED,mActivity.forumStatus,mActivity,mActivity.mIconUsername);
					mActivity.replaceSecondLayout(mActivity.topicListFrag);
				} else if (msg.what == showProgress) {
					showProgress(CONNECTTOSERVER);
				} else if (msg.what == closeProgress) {
					closeProgress(CONNECTTOSERVER);
                                      
				}
			}
		};
	}
	
	public void initActionBar(){
		ActionBar actionBar = mActivity.getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setTitle(mActivity.mIconUsername);
	}
	
	@Override
	public void updateActivity(int whichupdate, Object data) {
		// The message is delivered asynchronously on the handler's thread, so updates sent from
		// any thread reach handleMessage in order.
		Message msg = mUIhandler.obtainMessage();
		msg.what = whichupdate;
		msg.obj = data;
		mUIhandler.sendMessage(msg);
	}

	@Override
	public void showProgress(int flag) {
			// A new dialog is built on each call and replaces the stored reference, and
			// closeProgress dismisses only the most recently stored one.
			mypDialog = new ProgressDialog(mActivity);
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setMessage(mActivity.getResources().getString(R.string.connecting_to_server));
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(true);
			mypDialog.show();
	}
	
	@Override
	public void closeProgress(int flag) {
		// The null check covers a close before any show; isShowing skips a dialog the user already
		// cancelled, since it is cancelable.
		if (mypDialog != null && mypDialog.isShowing()) {
			mypDialog.dismiss();
		}
	}
	
	
	
}
