/*
 * Turns ad slot events into a refresh of one adapter row. Each callback posts a NotifyItemRunnable
 * to the holder's item view, so the refresh runs on that view's UI thread and not on the thread
 * that raised the ad event.
 */
package app.feed;

import adevents.AdSlotListener;
import ads.AdHolder;

public final class CardUpdateCallback extends AdSlotListener {
    public final AdHolder holder;
    /**
     * Fixed at construction; every refresh targets this index.
     */
    public final int position;
    public final BaseLoadingAdapter adapter;

    public CardUpdateCallback(BaseLoadingAdapter adapter, AdHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onAdLoaded() {
        holder.itemView.post(new NotifyItemRunnable(this, 0));
    }

    @Override
    public final void onAdShown() {
        holder.itemView.post(new NotifyItemRunnable(this, 1));
    }

    @Override
    public final void onAdLoadFailed() {
        holder.itemView.post(new NotifyItemRunnable(this, 2));
    }
}
