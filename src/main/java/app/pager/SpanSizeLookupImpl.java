package app.pager;

import androidx.appcompat.app.a0_2;
import androidx.recyclerview.widget.GridLayoutManager;

import com.syledor.tapatalkpro.util.tk.TkRecyclerView;

public final class SpanSizeLookupImpl extends a0_2 {

    public final Object target;
    public final GridLayoutManager manager;
    public final int type;

    public SpanSizeLookupImpl(Object target, GridLayoutManager manager, int type) {
        this.type = type;
        this.target = target;
        this.manager = manager;
    }

    @Override
    public final int k(int position) {
        // For type 0, target must be a TkRecyclerView; for any other type, a
        // TkRecyclerWrapperAdapter. Otherwise the cast throws. The load-more row gets manager.H
        // spans and every other row gets one.
        switch (type) {
            case 0: {
                if (((TkRecyclerView) target).wrapperAdapter.isLoadMorePosition(position)) {
                    return manager.H;
                } else {
                    return 1;
                }
            }

            default: {
                if (((TkRecyclerWrapperAdapter) target).isLoadMorePosition(position)) {
                    return manager.H;
                } else {
                    return 1;
                }
            }
        }
    }
}
