/*
 * Holds the views of one inflated layout, so callers reach them through fields instead of looking
 * them up by id.
 */
package databinding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** View binding of layout_fragment_refresh_recycler: a SwipeRefreshLayout root around a RecyclerView. */
public final class FragmentRecyclerBinding {
    /**
     * rootView and swipeRefreshLayout come from separate constructor arguments; all three fields
     * are final and set only there.
     */
    public final SwipeRefreshLayout rootView;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;

    public FragmentRecyclerBinding(SwipeRefreshLayout rootView, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
