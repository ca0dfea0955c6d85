/*
 * Shows the update-email form for the current forum: the current password and the new email
 * address. onCreateView binds the two fields, the tip and the submit button, and onActivityCreated
 * creates the progress dialog, sets the title and tip and hooks submit to a ClickDispatcher with
 * code 22. progressDialog, forumStatus and the input fields are public so the click handling can
 * read them and drive the dialog.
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
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ResUtil;
import com.melvodex.localization.R;

public class UpdateEmailFragment extends BaseFragment {
    public View submitButton;
    public BaseForumActivity activity;
    public EditText oldPasswordEt;
    public EditText emailEt;
    public ForumStatus forumStatus;
    public ProgressDialog progressDialog = null;
    public TextView tipTv;

    public UpdateEmailFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseForumActivity, or this cast throws ClassCastException.
        this.activity = (BaseForumActivity)this.getActivity();
        this.forumStatus = this.activity.getForumStatus();
        // The dialog is created only here, so progressDialog is null until onActivityCreated has
        // run.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.activity.getString(R.string.tapatalkid_progressbar));
        ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(this.activity.getResources().getString(R.string.update_email));
        }

        // The tip is formatted with the forum's host URL from forumStatus.
        this.tipTv.setText(this.activity.getString(R.string.forum_register_bottom_tip, this.forumStatus.melvodexForum.getHostUrl()));
        // Code 22 selects the email-update handling inside ClickDispatcher; the button's
        // background is styled on the next line.
        this.submitButton.setOnClickListener(new ClickDispatcher(this, 22));
        this.submitButton.setBackground(ResUtil.getBtnBgDrawable(this.activity));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These views must be bound here, because onActivityCreated uses tipTv and submitButton
        // directly.
        View root = inflater.inflate(LayoutResources.layout_forum_update_email, container, false);
        this.oldPasswordEt = root.findViewById(ViewIds.forum_update_email_old_pwd_et);
        this.emailEt = root.findViewById(ViewIds.forum_update_email_et);
        this.submitButton = root.findViewById(ViewIds.forum_update_email_btn);
        this.tipTv = root.findViewById(ViewIds.forum_update_email_tip_tv);
        return root;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the home (up) item is handled: it finishes the activity and returns true. Every
        // other item goes to the superclass.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            this.activity.finish();
            return true;
        }
    }
}
