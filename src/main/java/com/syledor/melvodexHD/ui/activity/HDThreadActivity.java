/*
 * Shows one forum topic's thread. It picks a theme from the color-mode preference, sets up a
 * three-pane layout with the second pane hidden, and reads the Topic and ForumStatus from the
 * launching intent. A TopicFragment for that topic then goes into the first pane, and the action
 * bar is titled with the topic title. It also removes the notification preference entry named by
 * the intent's "spkey" extra. The progress methods share one ProgressDialog field. Reply results
 * for request code 38 either append the returned post to mtheadAdapter or reload the adapter's
 * page, so mtheadAdapter must be assigned by then; this class never assigns it.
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
import com.syledor.melvodexHD.fragment.Topics.TopicFragment;
import com.syledor.melvodexHD.ui.activity.util.ActivityController;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.Topic;

import java.util.HashMap;

public class HDThreadActivity extends BaseActivity {
    /**
     * Null until a progress method first creates it. closeProgress only dismisses it, so the
     * stale, non-showing instance stays here afterwards.
     */
    private ProgressDialog mypDialog = null;
    @Override
    public ProgressDialog getPressDia() {
        return mypDialog;
    }
    public ThreadAdapter mtheadAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the views inflate
        // with the default theme.
        if(TapPreferenceActivity.getColorMode(this)){
            this.setTheme(R.style.DarkThread);
        }else{
            setTheme(R.style.Orange);
        }
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.entarnce_3_second);
		// This must follow setContentView, because InitLayout looks up the three pane views in the
		// inflated layout.
		InitLayout();
		ActionBar bar=getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_TITLE);
		bar.setDisplayShowHomeEnabled(true);
		// The intent must carry a Topic under "topic", since its title is read below without a
		// null check.
		Topic topic = (Topic)getIntent().getSerializableExtra("topic");
		forumStatus = (ForumStatus) getIntent().getSerializableExtra("forumStatus");
		TopicFragment frag = TopicFragment.newInstance(topic,this);
        replaceFirstLayout(frag);
        bar.setTitle(topic.getTitle());
        ActivityController con=new ActivityController(this);
        con.setActivityTitle(topic.getTitle());
        String spkey=getIntent().getStringExtra("spkey");
        // Removes the "spkey" entry from the private "notification" preferences once the topic is
        // opened. commit writes synchronously.
        SharedPreferences sp=getSharedPreferences("notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.remove(spkey);
        editor.commit();
	}
	
	@Override
	public void showTitle(String title) {
		getActionBar().setTitle(title);
	}
	private void InitLayout() {
		// lay1, lay2 and lay3 are inherited fields. Only the first pane is given content here; the
		// second stays hidden.
		lay1=(LinearLayout)findViewById(R.id.layout1);
		lay2=(LinearLayout)findViewById(R.id.layout2);
		lay2.setVisibility(View.GONE);
		lay3=(LinearLayout)findViewById(R.id.layout3);
	}
	
	@Override
	public ForumStatus getForumStatus() {
		return this.forumStatus;		
	}
	@Override
	public void updateUI(int actionType, Object data) {	}
	/**
	 * Goes through the "conver" branch of showProgress(String), giving a "Connect to server"
	 * dialog.
	 */
	@Override
	public void showProgress() {showProgress("conver");}
	@Override
	public void updateDialog(int type) {}
	/**
	 * Unlike showProgress(String), this never dismisses a dialog first. It reuses one that is
	 * still showing and only creates a new one when none exists or the old one was closed. For
	 * example, two calls in a row leave a single visible dialog.
	 */
	public ProgressDialog showProgressforpm() {
        if (mypDialog == null) {
            mypDialog = new ProgressDialog(this);
            mypDialog.setMessage("Connect to server");
            mypDialog.show();
        }else if(!mypDialog.isShowing()){
            mypDialog =new ProgressDialog(this);
            mypDialog.setMessage("Connect to server");
            mypDialog.show();
        }
        return mypDialog;

    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if(requestCode==38){
	        // The dialog is closed for every result with this request code, before the result code
	        // is checked.
	        this.closeProgress();
            if(resultCode==RESULT_OK){
                // The returned post is appended directly only when a post came back and the
                // adapter is on its last page. Otherwise the post count is raised by one, a jump
                // to the last post is flagged, and the current page is reloaded. Any exception
                // from that path is printed and swallowed.
                if(data!=null&&data.hasExtra("post")&&mtheadAdapter.mTopicController.isLastPage()){
                    HashMap post=(HashMap)data.getSerializableExtra("post");
                    mtheadAdapter.addItem(post);
                }else{
                    try { 
                        mtheadAdapter.total_post_num++; 
                        mtheadAdapter.setShouldJumpToLast(); 
                        mtheadAdapter.refresh(mtheadAdapter.mTopicController.getPageNum());
                    }catch (Exception e) {
                        e.printStackTrace();
                    } 
                }
            }
	    }
	}
	@Override
	public void closeProgress() {
        if (mypDialog != null && mypDialog.isShowing()) {
            mypDialog.dismiss();
        }
	}
	
	@Override
	public void showProgress(String str) {
        // Each call dismisses any showing dialog first. Only "login", "conver" and "delete" get a
        // message and are shown; any other string leaves a new, unshown dialog in mypDialog.
        closeProgress();
        mypDialog = new ProgressDialog(this);
        if ("login".equals(str)) {
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The login message appends the forum URL, so forumStatus must already be set.
            mypDialog.setMessage(getResources().getString(R.string.logging)+" "+forumStatus.melvodexForum.getUrl());
            mypDialog.setIndeterminate(false);
            mypDialog.setCancelable(true);
            mypDialog.show();
        }if ("conver".equals(str)) {
            mypDialog =new ProgressDialog(this);
            mypDialog.setMessage("Connect to server");
            mypDialog.show();
        }if ("delete".equals(str)) {
            mypDialog =new ProgressDialog(this);
            mypDialog.setMessage("Deleting");
            mypDialog.show();
        }
	}
	@Override
	public void replaceFirstLayout(Fragment frag) {
		replaceLayout(R.id.layout1, frag, 1);
	}
	
	@Override
	public void replaceSecondLayout(Fragment frag) {
		replaceLayout(R.id.layout2, frag, 2);	
	}

	@Override
	public void replaceThirdLayout(Fragment frag) {
		replaceLayout(R.id.layout3, frag, 3);
	}

	/**
	 * replace swaps out whatever fragment the container holds. commitAllowingStateLoss lets this
	 * run even after state was saved, but the change may then be lost if the activity is restored.
	 * showNum is not read.
	 */
	private void replaceLayout(int id, Fragment frag, int showNum) {
		try {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(id, frag);
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop are paired in onStart and onStop so the tracker sees when this
        // screen is visible.
        EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
