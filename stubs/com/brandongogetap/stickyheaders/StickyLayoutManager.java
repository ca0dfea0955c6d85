// Stand-in for the StickyLayoutManager of the sticky-headers RecyclerView library (com.brandongogetap:stickyheaders), which no registry here serves.
package com.brandongogetap.stickyheaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical linear layout; header rows scroll with the list instead of sticking at the top.
 */
public class StickyLayoutManager extends LinearLayoutManager {
    public Object headerHandler;
    public Object stickyHeaderListener;

    public StickyLayoutManager(Context context, Object headerHandler) {
        super(context, VERTICAL, false);
        this.headerHandler = headerHandler;
    }

    public void setStickyHeaderListener(Object listener) {
        this.stickyHeaderListener = listener;
    }
}
