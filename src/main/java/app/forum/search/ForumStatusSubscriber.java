/*
 * Receives a loaded ForumStatus for GroupSelectMemberToMessageActivity, stores it on the activity
 * and resets the toolbar. It then starts a second, lifecycle-bound request that runs on an IO
 * thread and delivers its results on the main thread to a ConversationLoadSubscriber. Errors are
 * shown to the user as a long toast.
 */
package app.forum.search;

import com.syledor.tapatalkpro.forum.search.GroupSelectMemberToMessageActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.TkRxException;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.listeners.ConversationLoadSubscriber;

public final class ForumStatusSubscriber extends Subscriber<ForumStatus> {

    public final GroupSelectMemberToMessageActivity activity;

    public ForumStatusSubscriber(GroupSelectMemberToMessageActivity groupSelectMemberToMessageActivity) {
        this.activity = groupSelectMemberToMessageActivity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A null error only shows the generic network-error text and leaves the activity open; a
        // non-null error shows its own message and then closes the activity.
        if (e == null) {
            ToastUtil.showToastForLong(activity, R.string.network_error);
        } else {
            if (e instanceof TkRxException) {
                ToastUtil.showToastForLong(activity, e.getMessage());
            } else {
                ToastUtil.showToastForLong(activity, e.getMessage());
            }
            activity.finish();
        }
    }

    @Override
    public void onNext(ForumStatus forumStatus) {
        int N = GroupSelectMemberToMessageActivity.requestCode;
        activity.forumStatus = forumStatus;
        activity.setupToolbarAndClear();
        // The follow-up request is built from the forum carried by the status just received, so it
        // starts only after the activity's fields have been updated.
        activity.rxForumStatusNoRetry(forumStatus.melvodexForum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ConversationLoadSubscriber(this, 17));
    }

}
