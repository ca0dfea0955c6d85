/*
 * Shows one private conversation in a single pane. onCreate picks a theme from the color-mode
 * preference and hides the second pane. It reads the conversation and forum status from the
 * launching intent, puts a ConversationContentFragment into the first pane, and removes this
 * conversation's entry from the "notification" preferences. The progress methods share the
 * mypDialog field, so closeProgress acts on whichever dialog showProgress stored last. A result
 * for request code 27 refreshes the fragment's adapter, and deletePrivateMessage just closes the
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
import com.syledor.melvodexHD.fragment.conversation.ConversationContentFragment;
import com.syledor.melvodexHD.ui.activity.util.ActivityController;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.bean.Conversation;
import com.melvodex.base.forum.ForumStatus;

public class HDConversationAcriviry extends BaseActivity {


    /**
     * Kept so onActivityResult can reach the fragment's adapter after a child activity returns.
     */
    private ConversationContentFragment frag;
    private Conversation         con;
    /**
     * Null until the first showProgress call, so getPressDia can return null.
     */
    private ProgressDialog       mypDialog = null;
    @Override
    public ProgressDialog getPressDia(){
        return mypDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views
        // pick it up.
        if(TapPreferenceActivity.getColorMode(this)){
            this.setTheme(R.style.DarkThread);
        }else{
            this.setTheme(R.style.Orange);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.entarnce_3_second);
        // Runs after setContentView, because findViewById only finds views once the layout is
        // inflated.
        InitLayout();

        ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO
                    | ActionBar.DISPLAY_HOME_AS_UP
			        | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayShowHomeEnabled(true);

        Intent intent  = this.getIntent();
        con            = (Conversation) intent.getSerializableExtra("conversation");
        forumStatus    = (ForumStatus) intent.getSerializableExtra("forumStatus");
        // The intent must carry a forumStatus, since getUrl is called on it directly; the activity
        // passes itself as the fragment's third argument.
        frag = ConversationContentFragment.newInstance(forumStatus.getUrl(),
                con, this);
        replaceFirstLayout(frag);
        ActivityController contr = new ActivityController(HDConversationAcriviry.this);
        contr.setActivityTitle();

        // Clear the stored notification entry for this conversation
        String spkey = intent.getStringExtra("spkey");
        SharedPreferences sp = getSharedPreferences("notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(spkey);
        // commit writes the change synchronously and its boolean result is ignored.
        editor.commit();
    }

    private void InitLayout(){
        lay1 = (LinearLayout) this.findViewById(R.id.layout1);
        lay2 = (LinearLayout)this.findViewById(R.id.layout2);
        // Only layout1 holds content here; layout3 keeps the visibility set in the layout file.
        lay2.setVisibility(View.GONE);
        lay3 = (LinearLayout)this.findViewById(R.id.layout3);
    }








    @Override
    public void showProgress() {

        // The default progress goes through the "conver" branch and shows "Connect to server".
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
    public void replaceFirstLayout(Fragment fragment) {
        // commitAllowingStateLoss lets the replace go ahead even after the state is saved, though
        // the change may then be lost on restore; any exception is printed and the pane keeps its
        // old content.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.layout1, fragment);

            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void closeProgress() {
        // The null and isShowing checks make the call a no-op when no dialog is up.
        if(mypDialog != null && mypDialog.isShowing()){
            mypDialog.dismiss();
        }
    }

    @Override
    public void showProgress(final String action) {
        // Each call dismisses any earlier dialog before it stores a new one.
        closeProgress();
        mypDialog = new ProgressDialog(this);
        // An action other than these three leaves a new dialog stored but never shown.
        if ("login".equals(action)){
            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The login message reads forumStatus.melvodexForum, so forumStatus must already be
            // set.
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

        // Every returning activity dismisses the dialog, whatever its codes; only request code 27
        // refreshes the list, and it does so regardless of resultCode.
        closeProgress();
    if (requestCode == 27) {
        closeProgress();
        frag.mAdapter.refresh();
    }
}

    @Override
    public void onStart() {
        super.onStart();
        // The tracker start here pairs with the stop in onStop, so each visible period is reported
        // once.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    /**
     * The position is ignored; finishing returns the user to the previous screen.
     */
    @Override
    public void deletePrivateMessage(int position){
        finish();
    }
}
