/*
 * A ListView that joins AndroidX nested scrolling by passing every NestedScrollingChild call to
 * one NestedScrollingChildHelper. Each call uses the touch scroll type. The constructor switches
 * nested scrolling on, so scroll and fling deltas can be offered to a cooperating parent. All six
 * compute*Scroll* overrides return 0, so the view reports no scroll offset, extent or range on
 * either axis to anything that reads them.
 */
package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedMyListView extends ListView implements NestedScrollingChild {

    /**
     * The field initializer runs before the constructor body, so the helper exists when the
     * constructor calls setNestedScrollingEnabled.
     */
    public final NestedScrollingChildHelper nestedHelper = new NestedScrollingChildHelper(this);

    public NestedMyListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedMyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this the helper's startNestedScroll returns false and no deltas reach a parent.
        setNestedScrollingEnabled(true);
    }

    @Override
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Gives the parent first claim on dx and dy. Whatever the parent takes is written into
        // consumed, and the window shift is written into offsetInWindow.
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // Reports what this list scrolled and what was left over, so the parent can use the
        // unconsumed remainder.
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public final void stopNestedScroll() {
        nestedHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    /**
     * Zero offset, extent and range on both axes mean scrollbars and other readers of these values
     * see nothing to scroll.
     */
    @Override
    public final int computeHorizontalScrollOffset() {
        return 0;
    }

    @Override
    public final int computeHorizontalScrollExtent() {
        return 0;
    }

    @Override
    public final int computeHorizontalScrollRange() {
        return 0;
    }

    @Override
    public final int computeVerticalScrollOffset() {
        return 0;
    }

    @Override
    public final int computeVerticalScrollExtent() {
        return 0;
    }

    @Override
    public final int computeVerticalScrollRange() {
        return 0;
    }
}
