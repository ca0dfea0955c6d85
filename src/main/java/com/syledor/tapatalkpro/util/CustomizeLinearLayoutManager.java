package com.syledor.tapatalkpro.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Only Exception subclasses are caught here; an Error still propagates. After a caught failure
 * onLayoutChildren returns normally and is not retried.
 */
public class CustomizeLinearLayoutManager extends LinearLayoutManager {
    public CustomizeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomizeLinearLayoutManager(Context context) {
        super(context);
    }

    // LinearLayoutManager does not use the context, so callers without one pass only the orientation.
    public CustomizeLinearLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Exceptions from the base layout pass are logged instead of crashing
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
