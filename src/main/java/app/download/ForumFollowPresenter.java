/*
 * Decides whether a forum stays followed and acts on that. When the account manager says the forum
 * needs following, it shows the followed state. Otherwise it removes the account and runs
 * AuDeleteAccountAction. setForum does this at once. checkFollowState returns an Observable that
 * emits true for the follow case, or first shows a confirm dialog before unfollowing. Both store
 * the forum in bindForum, which showFollowStatus and unfollowAndDeleteAccount read, and both post
 * follow events on the event bus.
 */
package app.download;

import android.app.Activity;

import app.base.BaseActivity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.AuDeleteAccountAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.localization.R;

import rx.Observable;

public final class ForumFollowPresenter {

    public final BaseActivity activity;
    public final TkAccountManager accountManager = TkAccountManager.getInstance();

    public MelvodexForum bindForum;
    public boolean needFollow;


    public void showFollowStatus(boolean allowTips, boolean firstFollow) {
        ActivityTransitions.followForum(activity, bindForum, false);
        // The toast appears only when tips are disallowed and this is a first follow. Both calls
        // in this class pass false and true, so from them it is shown every time.
        if (!allowTips && firstFollow)
            ActivityTransitions.showToast(activity, activity.getResources().getString(R.string.followed));
    }

    public void setForum(MelvodexForum forum) {
        bindForum = forum;
        int id = forum.getId();
        needFollow = accountManager.isNeedToFollow(id);
        if (needFollow) {
            showFollowStatus(false, true);
        } else unfollowAndDeleteAccount();
        // Posts needFollow as the follow flag after either branch's work has run.
        postFollowEvent(String.valueOf(forum.getId()), needFollow);
    }


    public ForumFollowPresenter(Activity activity) {
        this.activity = (BaseActivity) activity;
    }

    public void unfollowAndDeleteAccount() {
        accountManager.removeAccount(activity, bindForum);
        AuDeleteAccountAction action = new AuDeleteAccountAction(activity);
        boolean delete = false;
        ForumStatus forumStatus = ForumStatusFactory.getInstance()
                .getForumStatus(bindForum.getId());
        if (forumStatus != null) {
            // The cached status is dropped and marked as left only when both checks hold. The same
            // flag tells deleteAccount whether to delete.
            delete = forumStatus.isTtgStageOver1()
                    && forumStatus.isTtgBindUser();
            if (delete) {
                ForumStatusFactory.getInstance().removeForumStatus(forumStatus.getId());
                forumStatus.setDataLeaved();
            }
        }
        action.deleteAccount(bindForum, false, delete, null);
        // Notifies listeners that the forum list changed once the account is gone.
        ForumEventPoster.postForumListUpdate();
    }

    public Observable<Boolean> checkFollowState(MelvodexForum forum) {
        bindForum = forum;
        int fid = forum.getId();
        needFollow = accountManager.isNeedToFollow(fid);
        if (needFollow) {
            showFollowStatus(false, true);
            postFollowEvent(String.valueOf(forum.getId()), true);
            return Observable.just(true);
        }
        // Nothing is emitted until the user answers the confirm dialog, which appears when the
        // Observable is subscribed.
        return Observable.create(new UnfollowConfirmOnSubscribe(this, forum));
    }


    public void postFollowEvent(String fid, boolean follow) {
        // With a null activity no events are posted.
        if (activity != null) {
            BaseEventBusUtil.postForumProfileFollowForumEvent(fid, follow);
            BaseEventBusUtil.postRefreshFeedlistEvent();
        }
    }


}
