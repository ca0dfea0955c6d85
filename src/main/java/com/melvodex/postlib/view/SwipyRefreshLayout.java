/*
 * A pull-to-refresh layout that handles top pulls through the base SwipeRefreshLayout and detects
 * bottom pulls itself in dispatchTouchEvent. The constructor wraps the base refresh callback so it
 * reports TOP. watchBottomPull compares the press and release positions and reports BOTTOM when
 * the content cannot scroll further down. The direction field decides which paths run: BOTTOM
 * turns off the base layout's intercept and nested scrolling, and BOTTOM or BOTH turns on the
 * bottom watch.
 */
package com.melvodex.postlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout that refreshes from the top, the bottom, or both: a pull down at the
 * top of the content or a pull up at its end, longer than the trigger distance, calls the listener
 * with the edge it came from.
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener listener;
    private int triggerDistance;
    /**
     * -1 means no press is being tracked; an up or a cancel always resets it to this.
     */
    private float downY = -1;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 64 dp converted to pixels, so a density of 2.0 gives 128 px. Only the bottom check reads
        // this value; the base layout keeps its own trigger distance until
        // setDistanceToTriggerSync is called.
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        // The base layout only detects top pulls, so this wrapper always reports TOP to the
        // listener.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                }
            }
        });
    }

    /**
     * This overload takes the direction-aware interface and does not replace the base listener
     * registered in the constructor; that listener forwards to this one.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public SwipyRefreshLayoutDirection getDirection() {
        return direction;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    /** Pull length in pixels that starts a refresh; a negative value keeps the current one. */
    @Override
    public void setDistanceToTriggerSync(int distance) {
        // A negative value changes neither this threshold nor the base layout's.
        if (distance < 0) {
            return;
        }
        triggerDistance = distance;
        super.setDistanceToTriggerSync(distance);
    }

    private boolean pullsFromBottom() {
        return direction == SwipyRefreshLayoutDirection.BOTTOM || direction == SwipyRefreshLayoutDirection.BOTH;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skips hidden children and the base layout's spinner, found by class name, so the
            // first other visible child is the content. If there is none, the method returns null
            // and a bottom pull never fires.
            if (child.getVisibility() == View.VISIBLE && child.getClass().getName().indexOf("CircleImageView") < 0) {
                return child;
            }
        }
        return null;
    }

    /** The top edge is the base layout's; pulls at the bottom edge are watched here. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || isRefreshing()) {
            return false;
        }
        // With BOTTOM only, the base layout never intercepts, so pulling down at the top does
        // nothing.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return direction != SwipyRefreshLayoutDirection.BOTTOM && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watching happens before children receive the event, so it sees gestures that a child
        // consumes; the event is still passed on unchanged.
        if (pullsFromBottom() && isEnabled() && !isRefreshing()) {
            watchBottomPull(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void watchBottomPull(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the press and release points count. For example, down at y 900 and up at y
                // 700 is 200 px, above a 128 px threshold, so a refresh starts if the content is
                // at its end.
                if (downY >= 0 && content != null && !content.canScrollVertically(1)
                        && downY - ev.getY() > triggerDistance) {
                    downY = -1;
                    // While refreshing, dispatchTouchEvent skips the watch, so no second bottom
                    // refresh starts until the caller clears the refreshing state.
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
                    }
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
    }
}
