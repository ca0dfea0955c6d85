/*
 * Wraps a loaded user list in a LoadState for the member list, adding the generic no-results text
 * as a fallback message.
 */
package app.userlist;

import com.melvodex.base.util.StringUtil;

import java.util.List;

import adapter.LoadState;

import rx.functions.Func1;

public final class FollowUserListMapper implements Func1 {
    public final MemberListFragment fragment;

    public FollowUserListMapper(MemberListFragment memberListFragment) {
        this.fragment = memberListFragment;
    }

    @Override
    public final Object call(Object obj) {
        List list = (List) obj;
        LoadState loadState = new LoadState();
        // Success means only that the list is non-null, so an empty list still counts as a
        // success.
        loadState.success = list != null;
        loadState.items = list;
        if (StringUtil.isEmpty(loadState.message)) {
            loadState.message = this.fragment.getString(com.melvodex.localization.R.string.no_results_normal);
        }
        return loadState;
    }
}
