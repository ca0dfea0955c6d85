/*
 * Receives follow-list results for FollowListFragment in one of two modes: mode 0 handles the
 * cache read and mode 1 the network fetch. An empty or failed cache read falls back to
 * FollowListFragment.fetchPage, while a non-empty cache result or any network result goes to
 * showList.
 */
package app.talvalio;

import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.localization.R;

import app.resources2.DrawableIds;

import java.util.List;

import rx.Subscriber;

public final class FollowListSubscriber extends Subscriber {
    public final FollowListFragment owner;
    /**
     * 0 for the cache subscription made in loadData and 1 for the network subscription made in
     * fetchPage; any other value acts as 1 in onNext and onError.
     */
    public final int mode;

    private final void reserveA(){

    }
    private final void reserveB(){

    }


    public FollowListSubscriber(FollowListFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCompleted() {
        switch (this.mode){
            case 0:
            default:
                break;
        }
    }

    @Override
    public final void onError(Throwable e) {
        switch (this.mode){
            case 0:
                FollowListFragment tmp = this.owner;
                FollowListFragment.fetchPage(tmp);
                break;
            case 1:
            default:
                // A failed network fetch ends refreshing and loading. It shows the empty-state
                // view only if no users are listed and the fragment is resumed.
                FollowListFragment fragment = this.owner;
                fragment.refreshLayout.setRefreshing(false);
                fragment.hideLoadingView();
                if (CollectionUtil.isEmpty(fragment.adapter.getItems()) && fragment.isResumed()) {
                    fragment.showNoDataRes(R.string.tk_select_member_nodata_tip, DrawableIds.empty_group);
                }
                break;

        }

    }

    @Override
    public final void onNext(Object it) {
        FollowListFragment tmp;

        switch (this.mode){
        case 0:
            tmp = this.owner;
            List<UserBean> l = (List<UserBean>) it;
            boolean isEmpty = CollectionUtil.isEmpty(l);
            // An empty cache triggers the network fetch instead of showing an empty page.
            if (isEmpty) {
                FollowListFragment.fetchPage(tmp);
            } else {
                FollowListFragment.showList(tmp, l);
            }
            break;



        case 1:
            default:
                List<UserBean> list = (List<UserBean>) it;
                FollowListFragment.showList(this.owner, list);
                break;
        }
    }
}
