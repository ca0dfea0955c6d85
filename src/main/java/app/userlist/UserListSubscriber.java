/*
 * Applies one page of a member list load to the fragment. Both outcomes first clear the refresh
 * spinner, the loading flag and both loading rows. The results then update page 1 and later pages
 * differently.
 */
package app.userlist;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import adapter.LoadState;

import rx.Subscriber;

public final class UserListSubscriber extends Subscriber {
    public final MemberListFragment fragment;

    public UserListSubscriber(MemberListFragment memberListFragment) {
        this.fragment = memberListFragment;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable throwable) {
        MemberListFragment memberListFragment = this.fragment;
        memberListFragment.refreshLayout.setRefreshing(false);
        memberListFragment.loading = false;
        memberListFragment.adapter.removeFullScreenLoading();
        memberListFragment.adapter.removeMelvodexLoading();
        // Failing on page 1 shows the empty hint with no message. Failing on a later page only
        // stops further paging.
        if (memberListFragment.page == 1) {
            memberListFragment.showEmptyHint(null);
        } else {
            memberListFragment.endReached = true;
        }
    }

    @Override
    public final void onNext(Object obj) {
        LoadState loadState = (LoadState) obj;
        MemberListFragment memberListFragment = this.fragment;
        memberListFragment.refreshLayout.setRefreshing(false);
        memberListFragment.loading = false;
        memberListFragment.adapter.removeFullScreenLoading();
        memberListFragment.adapter.removeMelvodexLoading();
        // Page 1 is a fresh load, so the old rows are cleared before any new ones are added.
        if (memberListFragment.page == 1) {
            memberListFragment.adapter.getItems().clear();
        }
        // Rows are appended, so later pages extend the list rather than replace it.
        if (loadState.success && CollectionUtil.notEmpty(loadState.items)) {
            memberListFragment.adapter.getItems().addAll(loadState.items);
            memberListFragment.adapter.notifyDataSetChanged();
            return;
        }
        // An empty or failed result on a later page does nothing more. Only page 1 marks the end
        // and shows the hint, using the no-results text when there is no message.
        if (memberListFragment.page == 1) {
            memberListFragment.endReached = true;
            if (StringUtil.isEmpty(loadState.message)) {
                loadState.message = memberListFragment.getString(R.string.no_results_normal);
            }
            memberListFragment.showEmptyHint(loadState.message);
        }
    }
}
