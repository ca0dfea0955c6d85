/*
 * Gives a GridLayoutManager span sizes in which the load-more footer position fills the whole row
 * and every other position takes one span. The type field chooses how target is read: 0 treats it
 * as a TkRecyclerView and asks its wrapperAdapter, and any other value treats it as a
 * TkRecyclerWrapperAdapter.
 */
package app.pager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.syledor.tapatalkpro.util.tk.TkRecyclerView;

public final class SpanSizeLookupImpl extends GridLayoutManager.SpanSizeLookup {

    public final Object target;
    public final GridLayoutManager manager;
    public final int type;

    public SpanSizeLookupImpl(Object target, GridLayoutManager manager, int type) {
        this.type = type;
        this.target = target;
        this.manager = manager;
    }

    @Override
    public final int getSpanSize(int position) {
        switch (type) {
            case 0: {
                if (((TkRecyclerView) target).wrapperAdapter.isLoadMorePosition(position)) {
                    // With a span count of 3 the footer gets 3 spans, so it sits alone on its row.
                    return manager.getSpanCount();
                } else {
                    return 1;
                }
            }

            default: {
                if (((TkRecyclerWrapperAdapter) target).isLoadMorePosition(position)) {
                    return manager.getSpanCount();
                } else {
                    return 1;
                }
            }
        }
    }
}
