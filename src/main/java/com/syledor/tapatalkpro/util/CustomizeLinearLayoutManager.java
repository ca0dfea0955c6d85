package com.syledor.tapatalkpro.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.i1_2;
import androidx.recyclerview.widget.p1_2;

/**
 * Only Exception subclasses are caught here; an Error still propagates. After a caught failure q0
 * returns normally and is not retried.
 */
public class CustomizeLinearLayoutManager extends LinearLayoutManager {
    public CustomizeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomizeLinearLayoutManager(int orientation) {
        super(orientation);
    }

    @Override
    public final void q0(i1_2 recycler, p1_2 state) {
        // Exceptions from the base layout pass are logged instead of crashing
        try {
            super.q0(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
