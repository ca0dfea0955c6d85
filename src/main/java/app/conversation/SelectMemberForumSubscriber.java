/*
 * Handles the forum status loaded for the picker's chosen user. On success it fetches the status
 * again with retry for that status's forum, on an IO thread and delivered on the main thread. That
 * fetch is tied to the activity lifecycle and passed to ActionSubscriber together with this
 * subscriber and the first status. On error it shows a long toast and closes the progress dialog.
 */
package app.conversation;

import app.feed.ActionSubscriber;

import com.syledor.tapatalkpro.directory.message.TKSelectMemberActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.TkRxException;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SelectMemberForumSubscriber extends Subscriber {
    public final TKSelectMemberActivity activity;
    public final ProgressDialogUtil progressDialog;
    /**
     * Kept here so that ActionSubscriber, which receives this subscriber, can reach the user along
     * with the activity and dialog.
     */
    public final UserBean user;

    public SelectMemberForumSubscriber(TKSelectMemberActivity activity, ProgressDialogUtil progressDialog, UserBean user) {
        super();
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.user = user;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable t) {
        // A TkRxException's message is shown as it is, and any other error gets the generic
        // network-error string.
        if (t instanceof TkRxException) {
            ToastUtil.showToastForLong(activity, t.getMessage());
        } else {
            ToastUtil.showToastForLong(activity, R.string.network_error);
        }
        // Runs after either toast, so the dialog never stays open after an error.
        progressDialog.closeProgressDialog();
    }

    @Override
    public final void onNext(Object data) {
        final ForumStatus forumStatus = (ForumStatus) data;
        // The retry fetch is keyed by the forum inside the incoming status. The status itself is
        // also passed on to ActionSubscriber.
        ForumStatusFactory.getInstance().getForumStatusWithRetry(activity, forumStatus.melvodexForum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ActionSubscriber(5, this, forumStatus));
    }
}
