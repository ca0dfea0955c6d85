package com.melvodex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * CoordinatorLayout that answers {@link #canScrollVertically(int)}
 * from its first RecyclerView child.
 */
public class TKCoordinatorLayout extends CoordinatorLayout  {

    /**
     * pass value for {@link #canScrollVertically(int)} to make a decision
     *
     */
    private RecyclerView recyclerView;

    public TKCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TKCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TKCoordinatorLayout(Context context) {
        super(context,null);
    }

    @Override
    public boolean canScrollVertically(int direction) {

        if (recyclerView != null) {
            /*
             * When checking upwards, the list counts as scrollable
             * while its first element is not at the top position.
             * */
            if (direction == -1 && recyclerView.getLayoutManager() != null) {
                // Upward scrolling depends only on whether the returned view's top is 0. Any other
                // top, above or below, reports true.
                View firstView = recyclerView.getLayoutManager().findViewByPosition(0);
                if (firstView != null) {
                    return firstView.getTop() != 0;
                }
            }
            // Covers downward checks, and upward checks when no view comes back.
            return recyclerView.canScrollVertically(direction);

        } else {
            return super.canScrollVertically(direction);
        }
    }

    @Override
    public void onMeasureChild(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Measures the child with a plain margin-aware measure in place of CoordinatorLayout's own
        // child measuring.
        measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        // Only the first RecyclerView child measured is kept. It is never replaced or cleared
        // later.
        if (recyclerView == null && child instanceof RecyclerView) {
            recyclerView = (RecyclerView) child;
        }
    }
}
