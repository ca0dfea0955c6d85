/*
 * Asks the user to confirm unfollowing a forum when an Observable from
 * ForumFollowPresenter.checkFollowState is subscribed. The message and positive button change to
 * the leave wording when the forum's cached status says unfollowing must delete the account. The
 * positive button goes to ActionDialogListener with code 12 and cancel goes to UploadTask with
 * code 1. Both listeners are handed the subscriber.
 */
package app.download;

import android.app.AlertDialog;

import app.feed.ActionDialogListener;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.localization.R;

import rx.Observable;
import rx.Subscriber;

public final class UnfollowConfirmOnSubscribe implements Observable.OnSubscribe<Boolean> {

    public final ForumFollowPresenter presenter;
    public final MelvodexForum forum;

    public UnfollowConfirmOnSubscribe(ForumFollowPresenter presenter, MelvodexForum forum) {
        this.presenter = presenter;
        this.forum = forum;
    }

    @Override
    public void call(final Subscriber<? super Boolean> subscriber) {
        boolean ttgUnfollowNeedDeleteAccount = false;
        ForumStatus forumStatus = ForumStatusFactory.getInstance()
                .getForumStatus(forum.getId());
        // Without a cached status the plain unfollow wording is used.
        if (forumStatus != null) {
            ttgUnfollowNeedDeleteAccount = forumStatus.isTtgUnfollowNeedDeleteAccount();
        }
        int titleId = ttgUnfollowNeedDeleteAccount ? R.string.leave_forum_tip : R.string.unfollow_confirm_text;
        int buttonId = ttgUnfollowNeedDeleteAccount ? R.string.leave : R.string.sure;
        // The dialog is built with the presenter's activity and shown during subscribe, so
        // subscription has to run on the UI thread.
        new AlertDialog.Builder(presenter.activity)
                .setMessage(titleId)
                .setPositiveButton(buttonId, new ActionDialogListener(12, this, subscriber))
                .setNegativeButton(R.string.cancel, new UploadTask(subscriber, 1))
                .create()
                .show();
    }
}
