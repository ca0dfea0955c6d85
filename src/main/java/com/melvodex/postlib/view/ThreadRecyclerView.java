/*
 * RecyclerView that decides upward scrollability from the first item's position when it is laid
 * out, and ignores focus and on-screen rectangle requests from children tagged "preventautoscroll"
 * (in any letter case), so those children do not scroll the list to bring themselves into view.
 */
package com.melvodex.postlib.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ThreadRecyclerView extends RecyclerView {

    public ThreadRecyclerView(Context context) {
        super(context);
    }

    public ThreadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs a layout manager set before it is asked; when item 0 is not attached, the answer falls
     * back to RecyclerView's default.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // Upward scrolling is possible while the first item is not aligned to the top
        if (direction == -1 && getLayoutManager().findViewByPosition(0) != null) {
            return getLayoutManager().findViewByPosition(0).getTop() != 0;
        }
        return super.canScrollVertically(direction);
    }
    @Override
    public void requestChildFocus(View child, View focused) {
        // Skipping super stops RecyclerView from scrolling the focused child into view; only the
        // direct child's tag is checked, not the focused view's.
        if(child.getTag() != null && child.getTag().toString().equalsIgnoreCase("preventautoscroll")){
            return;
        }else{
        super.requestChildFocus(child, focused);}
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        if(child.getTag() != null && child.getTag().toString().equalsIgnoreCase("preventautoscroll")){
            return false;
        }else{
        return super.requestChildRectangleOnScreen(child, rect, immediate);}
    }

}
