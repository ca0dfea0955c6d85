/*
 * Lets the user pick a target forum from the board's forum tree and returns it to the caller.
 * MoveTopicAdapter draws the tree into forumLayout and loads it while progress dialog 0 is shown.
 * Load outcomes come back as handler messages: finished loading refreshes icons, and an error
 * shows a toast and closes the progress dialog. The ensure button puts the adapter's
 * targetForumName and targetForumId into the launching intent as "forum_name" and "forum_id" and
 * finishes with RESULT_OK. setTargetForum updates the button's label.
 */
package com.syledor.tapatalkpro.activity.forum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syledor.DialogUtil.DialogUtil;
import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.adapter.forum.moderation.MoveTopicAdapter;
import com.melvodex.base.config.ForumActivityStatus;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.view.TapaButton;

import java.util.HashMap;

public class CategoriesActivity extends Activity implements
		ForumActivityStatus {
	/**
	 * Static, and cleared in onCreate, so each launch builds and loads a fresh adapter.
	 */
	public static MoveTopicAdapter mForumAdapter = null;
	private ForumStatus forumStatus;
	private TapaButton ensureButton;
	/**
	 * Static reference used by the handler and the ensure button; reassigned on every onCreate.
	 */
	public static CategoriesActivity mActivity;
	public static Intent intent;
	private ProgressDialog mProgressDlg;
	private RelativeLayout forumContainer;
	private RelativeLayout categroies;
	private LinearLayout forumLayout;
	public Topic mTopic;
	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there.
	 */
	private Handler mUIhandler = new Handler() {
		public void handleMessage(Message msg) {
			// 14: loading finished, 13: error
			if (msg.what == 14) {
				if (mForumAdapter != null) {
					mForumAdapter.updateIcons();
				}
			}  else if (13 == msg.what) {
				// Any exception while reading the message, such as obj not being a HashMap, is
				// caught, and the progress dialog is still closed.
				try {
					HashMap map = (HashMap) msg.obj;
					String message = (String) map.get("errormessage");
					Toast.makeText(mActivity,
							mActivity.getString(R.string.forum_error_msg), Toast.LENGTH_LONG).show();
					mActivity.closeProgress();
				} catch (Exception e) {
					mActivity.closeProgress();
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mForumAdapter = null;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setTitle(R.string.searchactivity_search_onlyIn_title);
		// The forum status comes from the application object rather than the intent.
		forumStatus = ((MelvodexApp)getApplication()).getForumStatus();
		initView();
	}

	private void initView() {
		categroies = (RelativeLayout) getLayoutInflater().inflate(R.layout.categroies, null);
		forumContainer = (RelativeLayout) categroies.findViewById(R.id.categroiesList);
		forumLayout = new LinearLayout(this);
		forumLayout.setOrientation(LinearLayout.VERTICAL);
		forumLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		// Because onCreate has just cleared mForumAdapter, this call always creates a new adapter
		// and shows the progress dialog.
		updateForum(false);
		forumContainer.addView(forumLayout);
		try {
			// A missing extra yields null; an extra of the wrong type throws and is swallowed,
			// leaving mTopic null.
			mTopic = (Topic) getIntent().getSerializableExtra("topic");
		} catch (Exception e) {

		}
		setContentView(categroies);
		// The launching intent is reused as the result intent: the ensure button adds extras to it
		// and passes it to setResult.
		intent = getIntent();
		ensureButton = (TapaButton) mActivity.findViewById(R.id.ensure);
		ensureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Keys match AdvanceSearchFragment's FORUMNAME and FORUMID values.
				bundle.putString("forum_name",
						mForumAdapter.targetForumName);
				bundle.putString("forum_id",
						mForumAdapter.targetForumId);
				intent.putExtras(bundle);
				mActivity.setResult(RESULT_OK, intent);
				mActivity.finish();
			}
		});

	}

	private void updateForum(boolean forceRefresh) {
		// A missing adapter is created and loaded. An existing one reloads only when forced or
		// when it has no rows.
		if (mForumAdapter == null) {
			showProgress();
			mForumAdapter = new MoveTopicAdapter(mActivity, forumStatus.getUrl(), forumLayout);
			mForumAdapter.updateForum();
		} else if (mForumAdapter instanceof MoveTopicAdapter) {
			if (forceRefresh || mForumAdapter.getCount() == 0) {
				showProgress();
				mForumAdapter.updateForum();
			}
		}
	}

	@Override
	public void showProgress() {
		try {
			// Dialog id 0 is built by onCreateDialog below. Any failure is printed, not thrown.
			showDialog(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The activity creates a managed dialog once per id and reuses it, so mProgressDlg is set
		// on the first showProgress.
		if (id == 0) {
			mProgressDlg = new ProgressDialog(this);
			mProgressDlg.setIndeterminate(true);
			return mProgressDlg;
		}
		return super.onCreateDialog(id);
	}

	public ForumStatus getForumStatus() {

		return forumStatus;
	}

	@Override
	public void updateUI(int actionType, Object data) {

	}

	@Override
	public void closeProgress() {
		try {
			// dismissDialog throws if dialog 0 was never shown; that exception is ignored.
			mActivity.dismissDialog(0);
		} catch (Exception e) {
		}
	}

	@Override
	public void updateDialog(int type) {
		DialogUtil.updateProgressDialog(mProgressDlg, type, (Activity) mActivity);
	}
	
	public void setTargetForum(String forum){
		// A null name leaves the current button label unchanged.
		if(forum != null){
			ensureButton.setText(forum);
		}
	}

}
