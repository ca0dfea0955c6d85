/*
 * Shows one private message in a three-pane layout. onCreate picks a theme from a preference,
 * hides the second pane, reads the message and forum status from the launching intent and puts a
 * PMContentFragment in the first pane. It then removes this message's entry from the
 * "notification" preferences. Progress dialogs live in one field: each is closed before a new one
 * opens and whenever a started activity returns. Deleting the message simply finishes the
 * activity.
 */
package com.syledor.melvodexHD.ui.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.PM.PMContentFragment;
import com.syledor.melvodexHD.ui.activity.util.ActivityController;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.bean.PrivateMessage;

public class HDPmActivity extends BaseActivity{
	private PrivateMessage pm;
	private PMContentFragment frag;
	/**
	 * Stays null until showProgress first runs, which is why closeProgress checks for null.
	 */
	private ProgressDialog mypDialog=null;
	@Override
	public ProgressDialog getPressDia() {
		return mypDialog;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView, or the inflated views
		// would not use it.
		if (TapPreferenceActivity.getColorMode(this))
			setTheme(R.style.DarkThread);
		else
			setTheme(R.style.Orange);
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.entarnce_3_second);
		InitLayout();
		ActionBar actionbar  =getActionBar();
		actionbar.setDisplayOptions(14-1);
		actionbar.setDisplayShowHomeEnabled(true);
		Intent i = getIntent();
		pm = (PrivateMessage) i.getSerializableExtra("pm");
		forumStatus  = (ForumStatus) i.getSerializableExtra("forumStatus");
		frag = PMContentFragment.newInstance(forumStatus, pm, this);
		replaceFirstLayout(frag);
		ActivityController con = new ActivityController(this);
		con.setActivityTitle();
		
		// drop the stored notification entry for this message
		String spkey = i.getStringExtra("spkey");
		// commit writes the removal synchronously before onCreate returns.
		SharedPreferences sp = getSharedPreferences("notification", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(spkey);
		edit.commit();
		
		
		
	}
	
	
	private void InitLayout() {
		lay1 = (LinearLayout) findViewById(R.id.layout1);
		lay2 = (LinearLayout) findViewById(R.id.layout2);
		lay2.setVisibility(View.GONE);
		lay3 = (LinearLayout) findViewById(R.id.layout3);
	}
	

	@Override
	public ForumStatus getForumStatus() {
		return forumStatus;
	}

	
	@Override
	public void updateUI(int type, Object rt) {
		
	}
	
	
	@Override
	public void showProgress() {
		showProgress("conver");
	}

	@Override
	public void closeProgress() {
		if (mypDialog!=null&&mypDialog.isShowing()) {
			mypDialog.dismiss();
		}
	}

	@Override
	public void showProgress(String type) {
		// Closing first keeps at most one dialog on screen. A type other than the three handled
		// still replaces the field with a new dialog that is never shown.
		closeProgress();
		mypDialog = new ProgressDialog(this);
		if ("login".equals(type)) {
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The "login" message reads forumStatus, so the intent must have supplied a non-null
			// "forumStatus" extra.
			mypDialog.setMessage(getResources().getString(R.string.logging) + " " + forumStatus.melvodexForum.getUrl());
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(true);
			mypDialog.show();
		}else if ("conver".equals(type)) {
			mypDialog = new ProgressDialog(this);

			mypDialog.setMessage("Connect to server");
			mypDialog.show();
		}else if("delete".equals(type)){
			mypDialog = new ProgressDialog(this);

			mypDialog.setMessage("Deleting");
			mypDialog.show();
		}
	}


	@Override
	public void updateDialog(int code) {

	}

	@Override
	public void replaceFirstLayout(Fragment frag) {
		replaceLayout(R.id.layout1, frag,1);
	}


	@Override
	public void replaceSecondLayout(Fragment frag) {
		replaceLayout(R.id.layout2, frag,2);
	}
	
	@Override
	public void replaceThirdLayout(Fragment frag) {
		replaceLayout(R.id.layout3, frag,3);
	}
	private void replaceLayout(int id,Fragment frag,int showNum) {
		try {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(id, frag);
			// commitAllowingStateLoss lets the replace go ahead even after the activity state is
			// saved. Any exception is printed and swallowed, so a failed replace leaves the pane
			// unchanged.
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes the dialog whatever the request or result code.
		closeProgress();
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this); 
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this); 
	}
	@Override
	public void deletePrivateMessage(int id) {
		// The message id is ignored, and leaving the screen is the only response to a deletion.
		finish();
	}
}
