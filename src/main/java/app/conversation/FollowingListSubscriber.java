/*
 * Loads the member picker's list in two stages that share the activity's adapter item list. A
 * result that is not empty replaces the items and expands every group. The code then always starts
 * a fetch of the following groups, on an IO thread, and delivers it on the main thread to
 * MemberListSubscriber. That subscriber writes its result only while the loading marker is still
 * the first item.
 */
package app.conversation;

import com.syledor.tapatalkpro.directory.message.TKSelectMemberActivity;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.action.FollowListActions;

import java.util.Collection;
import java.util.Collections;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class FollowingListSubscriber extends Subscriber {

    /**
     * Held strongly. Each stage reads and writes its adapter and expandableItemManager.
     */
    public final TKSelectMemberActivity activity;

    public FollowingListSubscriber(TKSelectMemberActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        // An error still reaches the second-stage fetch, because onNext starts that fetch after
        // every result.
        onNext(Collections.emptyList());
    }

    @Override
    public final void onNext(Object data) {
        Collection followingList = (Collection) data;
        // An empty result leaves the items alone, so the "full_loading" marker stays for the
        // second stage to replace. An error is handled like an empty result.
        if (CollectionUtil.notEmpty(followingList)) {
            activity.adapter.items.clear();
            activity.adapter.items.addAll(followingList);
            activity.adapter.notifyDataSetChanged();
            activity.expandableItemManager.expandAll();
        }
        FollowListActions actions = new FollowListActions(activity);
        // Requests page 1 with up to 500 entries. bindToLifecycle ends the subscription with the
        // activity's lifecycle, so MemberListSubscriber gets no result after that.
        actions.rxFetchAllFollowingGroupsFollowingList(1, 500)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new MemberListSubscriber(this));
    }
}
