package widget.header;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.LinkedHashMap;

/**
 * Listener that applies header offsets based on visible header view mappings.
 *
 * <p>This listener inspects a map of existing header views and, after layout changes,
 * attempts to compute how much the sticky header should be translated so it does not
 * overlap subsequent child views.
 */
public final class HeaderMapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // The anchor view used to monitor layout events.
    public final View anchorView;
    // The StickyHeaderHelper responsible for the sticky header behavior.
    public final StickyHeaderHelper owner;
    // Map of position to header view to help compute translation offsets.
    public final LinkedHashMap headerViews;

    public HeaderMapLayoutListener(StickyHeaderHelper helper, View anchorView, LinkedHashMap headerViewsMap) {
        this.owner = helper;
        this.anchorView = anchorView;
        this.headerViews = headerViewsMap;
    }

    @Override
    public final void onGlobalLayout() {
        // One-shot listener. If the header is still unmeasured, applyHeaderOffset registers a new
        // one, so retries continue once per layout pass.
        this.anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        StickyHeaderHelper helper = this.owner;
        // The header may have been removed between registration and this pass.
        if (helper.headerView == null) {
            return;
        }

        // Assumes the recycler view's parent is a ViewGroup; the overlay header lives in that
        // parent.
        ViewGroup parent = (ViewGroup) helper.recyclerView.getParent();
        parent.requestLayout();

        helper.applyHeaderOffset(this.headerViews);
    }
}
