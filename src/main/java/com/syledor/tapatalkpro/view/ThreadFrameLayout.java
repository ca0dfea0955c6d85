/*
 * A FrameLayout that answers vertical-scroll queries with its RecyclerView child's answer, so
 * ancestors that check canScrollVertically see the list's scroll state. Before the first layout
 * pass, or without such a child, the FrameLayout default applies.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class ThreadFrameLayout extends FrameLayout {

    public RecyclerView recyclerView;

    public ThreadFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView != null ? recyclerView.canScrollVertically(direction) : super.canScrollVertically(direction);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each layout pass picks up the last RecyclerView among the direct children before laying
        // them out; a removed list stays referenced until another one is found.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
