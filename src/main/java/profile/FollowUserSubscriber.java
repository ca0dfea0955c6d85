/*
 * Processes the results of the profile screen's requests as one chain keyed by kind. Kind 2 stores
 * the forum status and presenter and requests the user, and kind 3 (the default branch) fills the
 * adapter and asks for the follow state. Kind 4 ends the chain by hiding the loading indicator.
 * Kinds 0 and 1 stand apart and only roll back an optimistic follow change when it fails. Each
 * follow-up request is bound to the fragment's DESTROY event, so no result arrives after the
 * fragment is destroyed.
 */
package profile;

import android.widget.Toast;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.ForumUser;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.action.ForumUserAction;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.action.MultiCheckAction;
import com.melvodex.postlib.model.FollowUserResult;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.avatar.AvatarPresenter;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Results for the profile screen. kind 0 follow and 1 unfollow (the screen was updated before the
 * request, so a failure undoes it), 2 the forum status (then the user is loaded), 3 the user (then
 * the follow state is read), 4 the follow state.
 */
public final class FollowUserSubscriber extends Subscriber<Object> {
    public final ProfileFragment host;
    public final int kind;

    public FollowUserSubscriber(ProfileFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable th) {
        // Errors of kinds 0, 1 and 4 are ignored. By the time kind 4 runs, kind 3 has already
        // hidden the loading indicator.
        if (kind == 2 || kind == 3) {
            host.hideLoading();
        }
    }

    @Override
    public void onNext(Object obj) {
        switch (kind) {
            case 0:
            case 1:
                FollowUserResult result = (FollowUserResult) obj;
                // Nothing to undo on success, or when there is no user bean to restore.
                if (result.isSuccess() || host.userBean == null) {
                    return;
                }
                // This restores the state from before the failed request. Example: a failed
                // unfollow (kind 1) shown with 9 followers goes back to following with 10, and a
                // failed follow goes back to not following with one fewer.
                boolean following = kind == 1;
                host.userBean.setIsFollowing(following);
                host.userBean.setFollowerCount(host.userBean.getFollowerCount() + (following ? 1 : -1));
                host.profileAdapter.profileUser = host.userBean;
                // The profile header is adapter position 0.
                host.profileAdapter.notifyItemChanged(0);
                if (!StringUtil.isEmpty(result.getErrorMsg())) {
                    Toast.makeText(host.baseActivity, result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                return;
            case 2:
                ForumStatus forumStatus = (ForumStatus) obj;
                host.forumStatus = forumStatus;
                AvatarPresenter presenter = new AvatarPresenter(host, forumStatus);
                presenter.onAttach();
                host.presenter = presenter;
                // The user request runs on io with its result on the main thread and continues at
                // kind 3.
                new ForumUserAction(host.baseActivity, forumStatus).getUserInfo(host.username, host.userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(host.<ForumUserAction.ForumUserResult>bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new FollowUserSubscriber(host, 3));
                return;
            case 4:
                host.hideLoading();
                return;
            // Handles kind 3 and any kind not listed above.
            default:
                ForumUserAction.ForumUserResult userResult = (ForumUserAction.ForumUserResult) obj;
                // On a failed or empty result the chain stops here: the follow state is never
                // requested.
                if (!userResult.result || userResult.user == null) {
                    if (!StringUtil.isEmpty(userResult.resultTxt)) {
                        Toast.makeText(host.baseActivity, userResult.resultTxt, Toast.LENGTH_SHORT).show();
                    }
                    host.hideLoading();
                    return;
                }
                ForumUser user = userResult.user;
                // A result with neither a name nor an icon keeps what the arguments gave.
                if (StringUtil.isEmpty(user.getName()) && StringUtil.isEmpty(user.getIconUrl())) {
                    user.setName(host.username);
                    user.setIconUrl(host.avatarUrl);
                }
                host.forumUser = user;
                // An id from the arguments is kept; only a missing one is filled from the result.
                if (StringUtil.isEmpty(host.userId)) {
                    host.userId = user.getId();
                }
                // An existing bean is kept, so it is not replaced with a fresh one on reload.
                if (host.userBean == null) {
                    UserBean bean = new UserBean();
                    bean.setFid(host.forumStatus.getId());
                    bean.setFuid(NumberUtil.parserInt(user.getId()));
                    bean.setForumUsername(user.getName());
                    bean.setForumAvatarUrl(user.getIconUrl());
                    host.userBean = bean;
                }
                // The follow state and counts are the web services': kind 4 shows them once read.
                new MultiCheckAction(host.baseActivity).rxCheckFollowRelationship(Collections.singletonList(host.userBean),
                                host.forumStatus.getForumId(), host.forumStatus.isLogin() ? host.forumStatus.getUserId() : null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(host.<List<UserBean>>bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new FollowUserSubscriber(host, 4));
                // The list is rebuilt as the user, then either the "profile_no_additional" marker
                // or one map per custom field. Example: two custom fields give three items.
                host.profileAdapter.getItems().clear();
                host.profileAdapter.getItems().add(user);
                if (user.getCustomFields().isEmpty()) {
                    host.profileAdapter.getItems().add("profile_no_additional");
                } else {
                    for (HashMap field : user.getCustomFields()) {
                        host.profileAdapter.getItems().add(field);
                    }
                }
                host.profileAdapter.notifyDataSetChanged();
                host.hideLoading();
                // The options menu is rebuilt, since what it offers depends on the loaded user.
                host.baseActivity.invalidateOptionsMenu();
                return;
        }
    }
}
