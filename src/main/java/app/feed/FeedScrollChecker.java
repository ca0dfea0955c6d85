package app.feed;

import app.refresh.ChildScrollUpCallback;

import java.lang.ref.WeakReference;

/**
 * Tells whether the feed list can still scroll up; false when the feed is gone or empty.
 */
public final class FeedScrollChecker implements ChildScrollUpCallback {
    public WeakReference<FeedFragment> feedRef;

    @Override
    public boolean canChildScrollUp() {
        // feedRef must be set before the first call. A cleared reference or an empty adapter
        // yields false, and -1 asks about scrolling upward.
        if (this.feedRef.get() != null) {
            return this.feedRef.get().adapter.getItemCount() != 0 && this.feedRef.get().recyclerView.canScrollVertically(-1);
        }
        return false;
    }
}
