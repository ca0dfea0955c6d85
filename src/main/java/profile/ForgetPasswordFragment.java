/*
 * Shows the forgotten-password form for the current forum. onCreateView binds the reset button,
 * the username field and the tip, and onActivityCreated styles them, fills the username from
 * prefilledUsername and configures the toolbar. Reset clicks go to a ClickDispatcher with code 21.
 * The static onResetResult handles the outcome of the reset request: on success it opens a dialog
 * asking for the new password twice, otherwise it toasts the message and closes the activity.
 * progressDialog and activity are public so ResetPasswordSubscriber can dismiss the dialog and
 * finish the screen.
 */
package profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.feed.ClickDispatcher;
import app.feed.DialogClickHandler;
import fragments.BaseFragment;
import app.forum.action.AlertDialogClickListener;
import app.base.BaseActivity;
import app.base.BaseForumActivity;
import account.ForumContext;
import account.ResetResult;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

public class ForgetPasswordFragment extends BaseFragment {
    public BaseForumActivity activity = null;
    public ForumStatus forumStatus = null;
    public Button resetButton = null;
    public EditText usernameEt = null;
    public TextView tipTv = null;
    public ProgressDialog progressDialog = null;
    /**
     * Copied into the username field in onActivityCreated, so it must be set before that call to
     * be shown. The empty default leaves the field blank.
     */
    public String prefilledUsername = "";
    public ForumContext presenter;

    public ForgetPasswordFragment() {
    }

    /**
     * Static, so it takes the fragment explicitly, and it needs fragment.activity already set by
     * onActivityCreated. On success the dialog's Agree button gets an AlertDialogClickListener
     * with mode 3 and both password fields, and Cancel gets a DialogClickHandler with code 20. On
     * failure result.message is toasted and the whole activity is finished.
     */
    public static void onResetResult(ForgetPasswordFragment fragment, ResetResult result) {
        if (result.success) {
            // The layout is inflated with no parent because it becomes the AlertDialog's content
            // view.
            View dialogView = (LinearLayout) View.inflate(fragment.activity, LayoutResources.reset_layout, (ViewGroup)null);
            EditText passwordEt = (EditText)dialogView.findViewById(ViewIds.reset_password);
            EditText confirmPasswordEt = (EditText)dialogView.findViewById(ViewIds.reset_confirm_password);
            // Both fields get 10 dp of top and bottom padding, converted to pixels for the
            // activity's screen density.
            passwordEt.setPadding(0, DensityUtil.dip2px(fragment.activity, 10.0F), 0, DensityUtil.dip2px(fragment.activity, 10.0F));
            confirmPasswordEt.setPadding(0, DensityUtil.dip2px(fragment.activity, 10.0F), 0, DensityUtil.dip2px(fragment.activity, 10.0F));
            (new AlertDialog.Builder(fragment.activity)).setTitle(fragment.activity.getString(R.string.update_password_title)).setView(dialogView).setPositiveButton(fragment.activity.getResources().getString(R.string.agree), new AlertDialogClickListener(fragment, 3, passwordEt, confirmPasswordEt)).setNegativeButton(fragment.activity.getResources().getString(R.string.cancel), new DialogClickHandler(20)).create().show();
        } else {
            ToastUtil.showToast(result.message);
            fragment.activity.finish();
        }

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseForumActivity, or this cast throws ClassCastException.
        // forumStatus and the ForumContext both come from it.
        this.activity = (BaseForumActivity)this.getActivity();
        this.forumStatus = this.activity.getForumStatus();
        this.presenter = new ForumContext(this.activity,this.forumStatus);
        // The button background is the forum's base state-list drawable, so its look changes with
        // the pressed and other states.
        Drawable drawable = ForumColorManager.getInstance().getForumBaseStateListDrawable(this.activity);
        ResUtil.setBg(this.resetButton, drawable);
        this.resetButton.setOnClickListener(new ClickDispatcher(this, 21));
        this.usernameEt.setText(this.prefilledUsername);
        // The progress dialog exists only after this line, so callers that dismiss it, such as
        // ResetPasswordSubscriber, need onActivityCreated to have run.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.activity.getResources().getString(R.string.tapatalkid_progressbar));
        this.tipTv.setText(this.activity.getString(R.string.forum_register_bottom_tip, this.forumStatus.melvodexForum.getHostUrl()));
        AppCompatActivity hostActivity = (AppCompatActivity)this.getActivity();
        if (hostActivity != null) {
            ActionBar actionBar = hostActivity.getSupportActionBar();
            if (actionBar != null) {
                // prepareToolbar() runs only for BaseActivity hosts and before the bar is
                // configured.
                if (hostActivity instanceof BaseActivity) {
                    ((BaseActivity)hostActivity).prepareToolbar();
                }

                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(this.getString(R.string.password_reset));
                // Only SlidingMenuActivity hosts have their toolbar restyled after the title is
                // set.
                if (hostActivity instanceof SlidingMenuActivity) {
                    com.bumptech.glide.PickedFileUtil.restyleForumToolbar(hostActivity);
                }
            }

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutResources.forum_forget_password_layout,container, false);
        this.resetButton = root.findViewById(ViewIds.forum_forget_pwd_reset_btn);
        this.usernameEt = root.findViewById(ViewIds.forum_forget_pwd_username_et);
        this.tipTv = root.findViewById(ViewIds.forum_login_send_password_tip_tv);
        return root;
    }
}
