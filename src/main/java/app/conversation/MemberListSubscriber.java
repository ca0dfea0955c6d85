/*
 * Receives the second-stage member list started by FollowingListSubscriber and writes it into the
 * same adapter. It replaces the items only while the first one is still the full_loading marker,
 * so a non-empty first stage is kept. An empty list just removes the marker. Errors and completion
 * do nothing.
 */
package app.conversation;

import com.syledor.tapatalkpro.directory.message.TKSelectMemberActivity;
import com.melvodex.base.util.CollectionUtil;

import java.util.Collection;

import rx.Subscriber;

public final class MemberListSubscriber extends Subscriber {

    public final FollowingListSubscriber owner;

    public MemberListSubscriber(FollowingListSubscriber owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onNext(Object data) {
        final Collection memberList = (Collection) data;
        TKSelectMemberActivity activity = owner.activity;
        if ("full_loading".equals(activity.adapter.items.get(0))) {
            activity.adapter.items.clear();
            if (CollectionUtil.notEmpty(memberList)) {
                activity.adapter.items.addAll(memberList);
            }
            activity.adapter.notifyDataSetChanged();
            activity.expandableItemManager.expandAll();
        }
    }
}
