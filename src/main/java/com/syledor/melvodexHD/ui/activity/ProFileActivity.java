/*
 * Shows a user profile screen whose setup is handed to ProFileController. onCreate builds the
 * controller around this activity, calls initActivity, shows progress 301 and puts frag in the
 * first pane; this class never assigns frag itself. Pane visibility follows the orientation both
 * at creation and on configuration changes. updateUI, showProgress and closeProgress forward to
 * the controller with the same id, 301. Activity results are passed to the adapter's upload
 * dialog.
 */
package com.syledor.melvodexHD.ui.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.fragment.Topics.LatestTopicFragment;
import com.syledor.melvodexHD.fragment.profile.ProFileFragment;
import com.syledor.melvodexHD.ui.activitycontroller.ProFileController;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.UserInfoAdapter;

public class ProFileActivity extends BaseActivity {

    public ProFileFragment frag;
    public ProFileController activityController;
    public UserInfoAdapter adapter;
    public LatestTopicFragment topicListFrag;
    
    /**
     * Starts empty. showActionBarView sets the action bar title to this value.
     */
    public String mIconUsername="";
    private ActionBar bar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(TapPreferenceActivity.getColorMode(this)){
            this.setTheme(R.style.DarkThread);
        }else{
            this.setTheme(R.style.Orange);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profileactivity);
        activityController = new ProFileController(this);
        activityController.initActivity();
        // 301 is the id used by both showProgress and closeProgress here, so they act on the same
        // progress indicator.
        activityController.showProgress(301);
        replaceFirstLayout(frag);

        // This reads lay2 and lay3, which this class never assigns, so they must be set before
        // this point.
        setThisOrientation();
        // bar is only set at the end of onCreate, so showTitle and showActionBarView need onCreate
        // to have finished.
        bar=this.getActionBar();
    }
    
    private void setThisOrientation() {
        // When the third pane is visible, landscape shows the second pane beside it and portrait
        // hides it. Any other orientation leaves isLandscape unchanged.
        if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            isLandscape=true;
            if(lay3.getVisibility()==View.VISIBLE){
                lay2.setVisibility(View.VISIBLE);
            }
        }else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            isLandscape=false;
            if(lay3.getVisibility()==View.VISIBLE){
                lay2.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setThisOrientation();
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

    private void replaceLayout(int id, Fragment frag,int showNum) {
        // frag must be a BaseFragment or null. The cast sits outside the try, so any other type
        // throws here.
        BaseFragment fragment=(BaseFragment) frag;
        
        
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(id, frag);
            // commitAllowingStateLoss lets the swap happen after state was saved, at the cost of
            // possibly losing it on restore. Exceptions are printed and swallowed.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateUI(int actionType, Object data) {
        activityController.updateActivity(actionType, data);
    }

    @Override
    public void closeProgress() {
        activityController.closeProgress(301);
    }

    @Override
    public void showProgress() {
        activityController.showProgress(301);
    }

    @Override
    public void updateDialog(int type) {
    }
    
    @Override
    public void removeFragment(Fragment frag) {
        // Same commit pattern as replaceLayout, but it removes the fragment instead of replacing
        // it.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(frag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is forwarded to the upload dialog, so adapter
        // and its mUploadDialog must be set by then.
        adapter.mUploadDialog.activityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void showActionBarView() {
        bar.setTitle(mIconUsername);
    }
    @Override
    public void hideActionBarView() {
    }
    @Override
    public void showTitle(String title) {
        bar.setTitle(title);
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
}
