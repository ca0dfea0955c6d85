/*
 * Handles the forum status resolved by FollowListFragment.sendPmToUser for the user a message is
 * meant for. A logged-in forum with PM permission opens the composer and finishes the host; one
 * without permission shows the no-permission dialog; a forum that is not logged in asks the user
 * to log in. The progress dialog is closed when the chain completes or fails.
 */
package app.talvalio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Window;

import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.TkRxException;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.feed.ActionDialogListener;
import app.sidemenu.DialogDismissListener;

import rx.Subscriber;

public final class PmSendSubscriber extends Subscriber<ForumStatus> {
    public final FollowListFragment owner;
    public final UserBean user;

    public PmSendSubscriber(FollowListFragment owner, UserBean message) {
        this.owner = owner;
        this.user = message;
    }

    @Override
    public void onError(Throwable e) {
        ProgressDialogUtil progressDialogUtil = this.owner.progressDialog;
        if (progressDialogUtil != null) {
            progressDialogUtil.closeProgressDialog();
        }
        // TkRxException messages, such as a failed forum lookup from ForumCallback, are shown as
        // they are; other errors get the generic network-error text.
        if (e instanceof TkRxException) {
            ToastUtil.showToastForLong(owner.host, ((TkRxException) e).getMsg());

        } else {
            ToastUtil.showToastForLong(owner.host, R.string.ob_silent_register_network_err_tip);

        }
    }

    @Override
    public void onCompleted() {
        ProgressDialogUtil progressDialogUtil = owner.progressDialog;
        if (progressDialogUtil != null) {
            progressDialogUtil.closeProgressDialog();
        }
    }

    @Override
    public void onNext(ForumStatus status) {
        ForumStatus forumStatus = status;
        if (forumStatus != null) {

            if (forumStatus.isLogin()) {
                if (forumStatus.isCanSendPm()) {
                    if (forumStatus.isSupportConversation()) {
                        CreateMessageActivity.recipients(owner.host, forumStatus.getId(), this.user, null);
                    } else {
                        CreateMessageActivity.messageDraft(owner.host, forumStatus.getId(), this.user, null);
                    }
                    owner.host.finish();
                } else {
                    owner.showNoPermissionDialog();

                }
            } else {
                // The login prompt is skipped if the host is finishing. Its login button is handed
                // this status through ActionDialogListener.
                if (!owner.host.isFinishing()) {
                    AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner.host);
                    builder.setMessage(owner.getString(R.string.login_pm));
                    builder.setPositiveButton(owner.getString(R.string.onboarding_login),
                            new ActionDialogListener(19, owner, forumStatus));
                    builder.setNegativeButton(owner.getString(R.string.cancel), new DialogDismissListener(14));
                    Dialog alert = builder.create();
                    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alert.show();
                }
            }

            // Recorded for every non-null status, so FollowListFragment.onEvent can address this
            // user when that forum's state is later updated.
            owner.user = this.user;
            owner.forumId = forumStatus.getId();
        } else {
            // A null status gets only the network-error toast, and user and forumId stay
            // unchanged.
            ToastUtil.showToastForLong(owner.host, R.string.ob_silent_register_network_err_tip);

        }
    }
}
