package app.feed;

import app.events.AdEventListener2;
import app.viewholder.ItemViewHolder;

public final class CardUpdateCallback extends AdEventListener2 {
    public final ItemViewHolder holder;
    public final int position;
    public final BaseLoadingAdapter adapter;

    public CardUpdateCallback(BaseLoadingAdapter adapter, ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onStarted() {
        holder.itemView.post(new NotifyItemRunnable(this, 0));
    }

    @Override
    public final void onCompleted() {
        holder.itemView.post(new NotifyItemRunnable(this, 1));
    }

    @Override
    public final void onFailed() {
        holder.itemView.post(new NotifyItemRunnable(this, 2));
    }
}
