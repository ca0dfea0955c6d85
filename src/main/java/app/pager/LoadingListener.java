package app.pager;

/**
 * Set on a TkRecyclerView to have it load the next page when the last row shows.
 */
public interface LoadingListener {
    void onLoadMore();
}
