package app.blog;

import listener.AdEventListener2;

/**
 * Any data change redraws the whole feed, not a single item.
 */
public final class AdapterChangeObserver extends AdEventListener2 {
    public final BlogFeedAdapter adapter;

    public AdapterChangeObserver(BlogFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
