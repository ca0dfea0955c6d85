/*
 * Shows the change-password form for the current forum. onCreateView inflates the layout and binds
 * the old, new and confirm password fields, the tip and the submit button; onActivityCreated then
 * fills them in, so it relies on onCreateView having run first. Submit clicks go to a
 * ClickDispatcher with code 20. progressDialog, forumStatus and activity are public so
 * ChangePasswordSubscriber can dismiss the dialog and store the new password when the response
 * arrives.
 */
package profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.feed.ClickDispatcher;
import fragments.BaseFragment;
import app.base.BaseForumActivity;
import account.ForumContext;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ResUtil;
import com.melvodex.localization.R;

public class ChangePasswordFragment extends BaseFragment {

    public View submitButton;
    public BaseForumActivity activity;
    public TextView oldPasswordTv;
    public EditText oldPasswordEt;
    public EditText newPasswordEt;
    public EditText confirmPasswordEt;

    public ForumStatus forumStatus;
    public ProgressDialog progressDialog = null;
    public TextView tipTv;
    public ForumContext presenter;

    public ChangePasswordFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a BaseForumActivity, or this cast throws ClassCastException.
        // forumStatus and the ForumContext built from it both come from that activity.
        activity = (BaseForumActivity) getActivity();
        forumStatus = activity.getForumStatus();
        presenter = new ForumContext(activity, forumStatus);
        // The dialog is created only here, so progressDialog stays null until onActivityCreated
        // has run, and a subscriber calling dismiss() before then would throw.
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(activity.getString(R.string.tapatalkid_progressbar));

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(activity.getResources().getString(R.string.change_password));
        }

        // The tip is formatted with the forum's host URL, so forumStatus must already hold its
        // forum object.
        tipTv.setText(activity.getString(R.string.forum_register_bottom_tip, forumStatus.melvodexForum.getHostUrl()));

        // When isTtgStage1() is true, the old-password label and field are set to GONE and take no
        // space. The new and confirm fields stay visible.
        if (forumStatus.isTtgStage1()) {
            oldPasswordTv.setVisibility(View.GONE);
            oldPasswordEt.setVisibility(View.GONE);
        }

        // Code 20 picks this screen's handling inside ClickDispatcher; the reset and email screens
        // pass 21 and 22.
        submitButton.setOnClickListener(new ClickDispatcher(this, 20));
        submitButton.setBackground(ResUtil.getBtnBgDrawable(activity));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutResources.layout_forum_change_pwd, container, false);
        oldPasswordTv = root.findViewById(ViewIds.forum_change_pwd_old_pwd_tv);
        oldPasswordEt = root.findViewById(ViewIds.forum_change_pwd_old_pwd_et);
        newPasswordEt= root.findViewById(ViewIds.forum_change_pwd_new_pwd_et);
        confirmPasswordEt = root.findViewById(ViewIds.forum_change_pwd_new_pwd_confirm_et);
        submitButton = root.findViewById(ViewIds.forum_change_pwd_btn);
        tipTv = root.findViewById(ViewIds.forum_change_pwd_info_tip_tv);
        return root;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the home (up) item is handled here: it finishes the whole activity and returns
        // true. Every other item goes to the superclass.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            this.activity.finish();
            return true;
        }
    }
}
