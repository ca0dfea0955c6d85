/*
 * Handles the result of approving one member. On success it marks the member as approved in place
 * and redraws the list. When the entry is not cacheable, it asks the user to log in first.
 */
package app.userlist;

import com.melvodex.base.model.UserBean;

import app.dialog.DialogFactory;
import app.dispatch3.MultiTaskHandler;
import app.subscribe.CacheEntry;

import rx.functions.Action1;

public final class UserApprovalCallback implements Action1 {
    public final MemberListFragment fragment;
    public final UserBean user;

    public UserApprovalCallback(MemberListFragment memberListFragment, UserBean userBean) {
        this.fragment = memberListFragment;
        this.user = userBean;
    }

    @Override
    public final void call(Object obj) {
        CacheEntry cacheEntry = (CacheEntry) obj;
        boolean cacheable = cacheEntry.cacheable;
        MemberListFragment memberListFragment = this.fragment;
        UserBean userBean = this.user;
        if (cacheable) {
            // A cacheable but unloaded entry changes nothing. A loaded one sets the identity to
            // "normal", which moves the user out of the pending labels that UserViewHolder shows
            // in mode 3.
            if (cacheEntry.loaded) {
                userBean.setApproved(true);
                userBean.setUserIdentity("normal");
                memberListFragment.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        // The login dialog's handler gets this fragment, code 24 and the same user, so the
        // approval target carries through the login.
        DialogFactory.createLoginModDialog(memberListFragment.host, memberListFragment.forumStatus, new MultiTaskHandler(memberListFragment, 24, userBean, false)).show();
    }
}
