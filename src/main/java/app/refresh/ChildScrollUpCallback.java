package app.refresh;

/**
 * Asked by MultiSwipeRefreshLayout before a pull starts a refresh: true while the list inside can
 * still scroll up, so the pull scrolls the list instead.
 */
public interface ChildScrollUpCallback {
    boolean canChildScrollUp();
}
