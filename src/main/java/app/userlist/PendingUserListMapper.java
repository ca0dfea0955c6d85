/*
 * Unwraps the user list from a cache entry and wraps it in a LoadState. The fallback message is
 * the no-pending-users text, not the generic one.
 */
package app.userlist;

import com.melvodex.base.util.StringUtil;

import java.util.List;

import adapter.LoadState;

import app.subscribe.CacheEntry;

import rx.functions.Func1;

public final class PendingUserListMapper implements Func1 {
    public final MemberListFragment fragment;

    public PendingUserListMapper(MemberListFragment memberListFragment) {
        this.fragment = memberListFragment;
    }

    @Override
    public final Object call(Object obj) {
        // The input must be a CacheEntry whose value is a List or null; anything else fails the
        // cast.
        List list = (List) ((CacheEntry) obj).value;
        LoadState loadState = new LoadState();
        loadState.success = list != null;
        loadState.items = list;
        if (StringUtil.isEmpty(loadState.message)) {
            loadState.message = this.fragment.getString(com.melvodex.localization.R.string.no_pending_user);
        }
        return loadState;
    }
}
