/*
 * Pull-to-refresh container that defers any refresh state set before its first measure pass, lets
 * a pluggable callback decide whether the child can still scroll up, and refuses to intercept
 * drags that move sideways past the touch slop, so horizontal gestures stay with the child. The
 * spinner offsets come from a dimension resource at construction, and onMeasure applies whatever
 * setRefreshing stored earlier.
 */
package com.syledor.tapatalkpro.ui.HideableToolbar;

import app.refresh.ChildScrollUpCallback;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources2.DimenResources;

public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * When non-null, this decides whether the pull gesture belongs to the child instead of the
     * base class's own check.
     */
    public ChildScrollUpCallback canChildScrollUpCallback = null;
    public final int touchSlop;
    /**
     * X of the last ACTION_DOWN, the origin for measuring sideways drift on ACTION_MOVE.
     */
    public float lastTouchX;
    public boolean measured = false;
    /**
     * Holds the value passed to setRefreshing before the first measure; onMeasure applies it,
     * false if never set.
     */
    public boolean pendingRefreshing = false;

    public MultiSwipeRefreshLayout(
            Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        Resources resources = context.getResources();
        int height = resources.getDimensionPixelOffset(DimenResources.feed_swipe_height);
        // The spinner rests at the top (0) and is pulled down to the dimension height.
        setProgressMargins(0, height);
    }

    /** The spinner starts at start and pulls down to end (pixels from the top). */
    public void setProgressMargins(int start, int end) {
        setProgressViewOffset(false, start, end);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Apply a refresh state requested before the first measure pass
        if (!measured) {
            measured = true;
            setRefreshing(pendingRefreshing);
        }
    }

    public void setCanChildScrollUp(ChildScrollUpCallback callback) {
        this.canChildScrollUpCallback = callback;
    }

    @Override
    public final boolean canChildScrollUp() {
        if (canChildScrollUpCallback != null) {
            return canChildScrollUpCallback.canChildScrollUp();
        }
        return super.canChildScrollUp();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // For example, with a slop of 16 px and a drift of 20 px, false is returned and
                // the gesture is not taken from the child.
                final float xDiff = Math.abs(ev.getX() - lastTouchX);
                if (xDiff > touchSlop) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (measured) {
            super.setRefreshing(refreshing);
            return;
        }
        // Before the first measure only the latest value is kept; earlier calls are overwritten.
        pendingRefreshing = refreshing;
    }
}
