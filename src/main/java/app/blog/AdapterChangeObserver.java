package app.blog;

import adevents.AdSlotListener;

/**
 * Once the ad has loaded the whole feed is redrawn, not a single item.
 */
public final class AdapterChangeObserver extends AdSlotListener {
    public final BlogFeedAdapter adapter;

    public AdapterChangeObserver(BlogFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdLoaded() {
        adapter.notifyDataSetChanged();
    }
}
