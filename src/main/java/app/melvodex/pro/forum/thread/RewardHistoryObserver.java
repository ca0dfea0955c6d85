/*
 * Observer that receives the loaded payers as a single Object. onNext casts it to a List, so any
 * other value throws ClassCastException, and onCompleted does nothing.
 */
package app.melvodex.pro.forum.thread;

import com.syledor.tapatalkpro.forum.thread.PostRewardHistoryActivity;

import java.util.List;

import rx.Observer;

/** Puts the loaded payers into the reward history list; none, or a failure, shows the empty view. */
public final class RewardHistoryObserver implements Observer<Object> {
    public final PostRewardHistoryActivity activity;

    public RewardHistoryObserver(PostRewardHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object result) {
        List<?> payers = (List<?>) result;
        RewardHistoryAdapter adapter = activity.adapter;
        // The method returns before touching the items, so the rows are only replaced when at
        // least one payer arrives.
        if (payers == null || payers.isEmpty()) {
            adapter.setEmptyStateMessage("empty_default");
            return;
        }
        // The old rows are dropped and the payers are appended in list order, followed by one full
        // refresh of the adapter.
        adapter.getItems().clear();
        adapter.getItems().addAll(payers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        activity.adapter.setEmptyStateMessage("empty_default");
    }

    @Override
    public void onCompleted() {
    }
}
