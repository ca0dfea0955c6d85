/*
 * Shows a forum's sub-forum listing in a three-pane layout. onCreate applies the theme, reads
 * forumStatus and forum from the intent, places a SubForumFragment in the second pane and sizes
 * the panes for the current orientation. setThisOrientation runs again on each configuration
 * change. All replace*Layout methods funnel into replaceLayout, which swaps the fragment in the
 * given pane. onActivityResult refreshes the sub-forum's child adapter, treated as a
 * ThreadAdapter, for successful results with request codes 38 or 40.
 */
package com.syledor.melvodexHD.ui.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.Forums.SubForumFragment;
import com.syledor.melvodexHD.ui.activity.util.ActivityController;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;
import com.syledor.tapatalkpro.bean.Forum;
import com.melvodex.base.forum.ForumStatus;

public class HDForumActivity extends BaseActivity {
    private SubForumFragment subforum;
    public ThreadAdapter mtheadAdapter;
    private ProgressDialog mypDialog = null;
    @Override
    public ProgressDialog getPressDia(){
        return mypDialog;
    }
    /**
     * The home (up) button finishes the activity; any other item returns false, leaving it to
     * other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                status = true;
                break;
            default:
                status = false;
        }
        return status;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that views inflated afterwards use it.
        if(TapPreferenceActivity.getColorMode(this)){
            this.setTheme(R.style.DarkThread);
        }else{
            this.setTheme(R.style.Orange);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hdforumactivity);
        InitLayout();
        ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO
                | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayShowHomeEnabled(true);
        Intent intent = this.getIntent();
        forumStatus = (ForumStatus) intent
                .getSerializableExtra("forumStatus");
        Forum forum = (Forum) intent
                .getSerializableExtra("forum");
        // The fragment goes into layout2, which InitLayout has just made visible.
        subforum = SubForumFragment.newInstance(this, forum, "activity", false );
        replaceSecondLayout(subforum);
        ActivityController contr = new ActivityController(this);
        contr.setActivityTitle();
        // Must run after InitLayout, since it reads and resizes lay2 and lay3.
        setThisOrientation();

    }
    private void InitLayout() {
        lay1 = (LinearLayout) this.findViewById(R.id.layout1);
        // layout1 starts hidden and layout2 shown; layout3 keeps the visibility set in the layout
        // file.
        lay1.setVisibility(View.GONE);
        lay2 = (LinearLayout) this.findViewById(R.id.layout2);
        lay2.setVisibility(View.VISIBLE);
        lay3 = (LinearLayout) this.findViewById(R.id.layout3);
        lay2.setVisibility(View.VISIBLE);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the pane sizes for the new orientation without rebuilding the fragments.
        super.onConfigurationChanged(newConfig);
        setThisOrientation();
    }
    private void setThisOrientation(){
        // In landscape, lay2 is shown beside a visible lay3 with weight 3; in portrait, a visible
        // lay3 hides lay2 so lay3 gets the width, and lay2's weight becomes 2. Any other
        // orientation value leaves the panes unchanged.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            isLandscape = true;
            if(lay3.getVisibility() == View.VISIBLE){
                lay2.setVisibility(View.VISIBLE);
            }
            // A width of 0 with a weight lets the parent LinearLayout size lay2 from its weight
            // share of the free space.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 3);
            lay2.setLayoutParams(llp);
        }else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            isLandscape = false;
            if (lay3.getVisibility() == View.VISIBLE) {
                lay2.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 2);
            lay2.setLayoutParams(llp);
        }

    }
    @Override
    public void replaceFirstLayout(Fragment fragment) {
        replaceLayout(R.id.layout1, fragment, 1);

    }
    @Override
    public void replaceSecondLayout(Fragment fragment){
        replaceLayout(R.id.layout2, fragment, 2);
    }
    @Override
    public void replaceThirdLayout(Fragment fragment){
        replaceLayout(R.id.layout3, fragment, 3);
    }
    private void replaceLayout(int layoutId, Fragment fragment, int showNum){
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // Each call replaces whatever fragment the pane held; commitAllowingStateLoss avoids
            // an exception after state is saved, and any other exception is printed, leaving the
            // pane as it was.
            ft.replace(layoutId, fragment);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    @Override
    public void showProgress() {

        // The default progress uses the "conver" branch, with the message "Connect to server".
        showProgress("conver");

    }

    @Override
    public ForumStatus getForumStatus() {
        return forumStatus;
    }

    @Override
    public void updateUI(int actionType, Object obj) {



    }

    @Override
    public void closeProgress() {
        if(mypDialog != null && mypDialog.isShowing()){
            mypDialog.dismiss();
        }
    }

    @Override
    public void showProgress(final String action) {
        // Dismissing first keeps at most one stored dialog visible at a time.
        closeProgress();
        mypDialog = new ProgressDialog(this);
        if ("login".equals(action)){
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mypDialog.setMessage(getResources().getString(R.string.logging)+ " " + forumStatus.melvodexForum.getUrl());
            mypDialog.setIndeterminate(false);
            mypDialog.setCancelable(true);
            mypDialog.show();
        } else if ("conver".equals(action)){
            mypDialog = new ProgressDialog(this);
            mypDialog.setMessage("Connect to server");
            mypDialog.show();
        } else if ("delete".equals(action)){
            mypDialog = new ProgressDialog(this);
            mypDialog.setMessage("Deleting");
            mypDialog.show();
        }

    }

    @Override
    public void updateDialog(int index) {
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {


        // Any returning activity closes the progress dialog before its result is checked.
        closeProgress();
        // For code 38 the adapter is refreshed, then total_post_num grows by one (20 becomes 21),
        // the adapter is told to jump to the last post, and it reloads the page number from
        // mTopicController. The first refresh sits outside the try, so it runs even if the cast
        // fails.
        if (requestCode == 38 && resultCode == RESULT_OK) {
            subforum.childFragment.mAdapter.refresh();
            try {
                ((ThreadAdapter) subforum.childFragment.mAdapter).total_post_num += 1;
                ((ThreadAdapter) subforum.childFragment.mAdapter).setShouldJumpToLast();

                ((ThreadAdapter) subforum.childFragment.mAdapter).refresh(((ThreadAdapter) subforum.childFragment.mAdapter).mTopicController.getPageNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For code 40 the list simply reloads, with no change to the post count or position.
        if (requestCode == 40 && resultCode == RESULT_OK){

            ((ThreadAdapter) subforum.childFragment.mAdapter).refresh();

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with activityStop in onStop so the tracker sees matching start and stop events.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

}
