package widget.header;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener to update positional offsets for a header view when its parent layout changes.
 *
 * <p>Used internally by {@link StickyHeaderHelper} to adjust header translations
 * when the header's size changes (for example, due to subview layout updates).
 */
public final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // The StickyHeaderHelper that owns this listener.
    public final StickyHeaderHelper owner;
    // The anchor view used to detect layout changes.
    public final View anchor;
    // Cached initial size so differences can be computed.
    public final int initialSize;

    /**
     * Records the header's height (vertical) or width (horizontal) before the rebind's layout
     * pass; it stays 0 when there is no header.
     */
    public HeaderLayoutListener(StickyHeaderHelper helper, View anchor) {
        this.owner = helper;
        this.anchor = anchor;
        View hv = helper.headerView;
        int size = 0;
        if (hv != null) {
            if (helper.orientation == RecyclerView.VERTICAL) {
                size = hv.getHeight();
            } else {
                size = hv.getWidth();
            }
        }
        this.initialSize = size;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first so it fires for one layout pass only; each rebind registers a fresh
        // listener.
        this.anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        StickyHeaderHelper helper = this.owner;
        View hv = helper.headerView;
        if (hv != null) {
            int currentSize = 0;
            if (hv != null) {
                if (helper.orientation == RecyclerView.VERTICAL) {
                    currentSize = hv.getHeight();
                } else {
                    currentSize = hv.getWidth();
                }
            }

            View v2 = helper.headerView;
            if (v2 != null) {
                boolean shrinkNeedsAdjust = (helper.orientation == RecyclerView.VERTICAL) ?
                        (v2.getTranslationY() < 0.0f) :
                        (v2.getTranslationX() < 0.0f);

                // Only a header already pushed back (negative translation) is adjusted, keeping
                // its trailing edge fixed. Worked: it shrank from 120 to 80 px at translationY
                // -50; the delta of 40 gives -10, and the edge stays at 70.
                if (shrinkNeedsAdjust && this.initialSize != currentSize) {
                    int delta = this.initialSize - currentSize;
                    View hv2 = helper.headerView;
                    if (hv2 != null) {
                        if (helper.orientation == RecyclerView.VERTICAL) {
                            hv2.setTranslationY(hv2.getTranslationY() + (float) delta);
                        } else {
                            hv2.setTranslationX(hv2.getTranslationX() + (float) delta);
                        }
                    }
                }
            }
        }
    }
}
