/*
 * Scroll listener that starts loading the next page of a BlogFeedFragment when the end of the list
 * comes into view.
 */
package app.callback;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;

public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    public final BlogFeedFragment fragment;
    public final CustomizeLinearLayoutManager layoutManager;

    public InfiniteScrollListener(BlogFeedFragment fragment, CustomizeLinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The first visible position plus the visible row count is compared with the item count.
        // A sum of zero never triggers a load.
        int localRowPosition = layoutManager.findFirstVisibleItemPosition();
        int visibleIndex = localRowPosition + layoutManager.getChildCount();
        int lastBottomIndex = layoutManager.getItemCount();

        // Example: first visible position 5 plus 4 visible rows gives 9; with 9 items the end is
        // on screen, so a load starts.
        if (visibleIndex != 0 && visibleIndex >= lastBottomIndex) {
            BlogFeedFragment fragment = this.fragment;
            // The flag prevents duplicate requests while scroll events keep firing during a load.
            if (!fragment.loadingMore) {
                fragment.loadingMore = true;
                // The loading row is added to the adapter before the request starts.
                fragment.feedAdapter.addMelvodexLoading();
                fragment.loadFeed();
            }
        }
    }
}
