/*
 * Requests the next page of a RecyclerView when its last item comes on screen, for the feed
 * fragment (listType 0) or a notification tab fragment (any other listType). checkLoadMore reads
 * the shared LinearLayoutManager and the fragment's loading flags and starts a load only when none
 * is in progress. For the feed it also scans the visible rows for the VIP card until the
 * fragment's dataReady flag is set.
 */
package app.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.NotificationTabFragment;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.util.L;
import com.melvodex.base.view.SyledorFragment;

/**
 * Scroll listener that requests the next page once the end of the list is reached.
 * For the feed list (list type 0) it also records when the VIP card becomes visible.
 */
public final class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final SyledorFragment fragment;
    public final LinearLayoutManager layoutManager;
    public final int listType;
    /**
     * Starts at 1 and increases each time the end is reached, whether or not a load is started.
     */
    public int pageIndex;
    /**
     * Position just past the last visible row, recomputed on every check.
     */
    public int visibleEnd;

    public EndlessScrollListener(SyledorFragment fragment, LinearLayoutManager layoutManager, int listType) {
        this.pageIndex = 1;
        this.listType = listType;
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.listType) {
            case 0:
                FeedFragment feedFragment = (FeedFragment) this.fragment;
                checkLoadMore(recyclerView, dx, dy);
                try {
                    // Once dataReady is true, or while the fragment is not visible, the scan is
                    // skipped; exceptions from the adapter lookup are logged, not thrown.
                    if (!feedFragment.dataReady && feedFragment.isVisible()) {
                        int first = feedFragment.layoutManager.findFirstVisibleItemPosition();
                        int last = feedFragment.layoutManager.findLastVisibleItemPosition();
                        for (int i = first; i <= last; i++) {
                            if ("item_vip_ads".equals(feedFragment.adapter.getItem(i))) {
                                feedFragment.dataReady = true;
                                MelvodexTracker.getInstance().trackEvent("Feed View VIP Card");
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    L.e(e);
                    return;
                }
            default:
                checkLoadMore(recyclerView, dx, dy);
                return;
        }
    }

    public final void checkLoadMore(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        // Example: 8 attached children with the first visible at 42 gives 50; with 50 items in the
        // adapter, the end is reached.
        this.visibleEnd = linearLayoutManager.getChildCount() + linearLayoutManager.findFirstVisibleItemPosition();
        int totalItemCount = linearLayoutManager.getItemCount();
        // A result of zero never triggers a load.
        if (this.visibleEnd != 0 && this.visibleEnd >= totalItemCount) {
            this.pageIndex++;
            switch (this.listType) {
                case 0:
                    FeedFragment feedFragment = (FeedFragment) this.fragment;
                    // FeedSubscriber copies the page's lastPage flag into loadingNext, so after
                    // the last page no further load starts.
                    if (!feedFragment.loadingNext && !feedFragment.loading) {
                        feedFragment.adapter.addMelvodexLoading();
                        feedFragment.loadData(false);
                        return;
                    }
                    return;
                default:
                    NotificationTabFragment notificationTabFragment = (NotificationTabFragment) this.fragment;
                    // loadingMore is set before the request so scroll events in the meantime start
                    // no second load; loading resumes after lastFeedId.
                    if (!notificationTabFragment.listEmpty && !notificationTabFragment.loadingMore) {
                        notificationTabFragment.adapter.addMelvodexLoading();
                        notificationTabFragment.loadingMore = true;
                        notificationTabFragment.loadNotifications(notificationTabFragment.lastFeedId);
                        return;
                    }
                    return;
            }
        }
    }
}
