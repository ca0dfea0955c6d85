/*
 * Carries the follow-button action from the user list into the member list fragment. It either
 * asks to approve the member or toggles the forum follow.
 */
package app.userlist;

import com.melvodex.base.model.UserBean;
import com.melvodex.postlib.action.FollowRelationHelper;

import rx.android.schedulers.AndroidSchedulers;

import app.base.ResultSubscriber;

public final class UserFollowHelper {
    public final MemberListFragment fragment;

    public UserFollowHelper(MemberListFragment memberListFragment) {
        this.fragment = memberListFragment;
    }

    public final void follow(UserBean userBean) {
        MemberListFragment memberListFragment = this.fragment;
        // Fragment type 1 is the approval list, where the button approves instead of follows.
        // Already approved members are ignored, and the rest get a confirmation dialog.
        if (memberListFragment.type == 1) {
            if (userBean.isApproved()) {
                return;
            }
            MemberListFragment.showApproveDialog(memberListFragment, userBean);
            return;
        }
        // Both subscription and observation run on the main thread, and the chain is bound to the
        // host's lifecycle so the result is dropped once the host goes away.
        FollowRelationHelper.rxManualChangeForumFollowStatusWithLoginCheck(memberListFragment.host, memberListFragment.forumStatus, userBean).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).compose(memberListFragment.host.bindToLifecycle()).subscribe(new ResultSubscriber(this, 11));
    }
}
