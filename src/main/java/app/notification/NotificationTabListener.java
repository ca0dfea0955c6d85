/*
 * Callbacks for tab refresh, reset, change and scroll, each receiving the tab index.
 */
package app.notification;

/**
 * Listener for notification tab actions.
 */
public interface NotificationTabListener {
    void onTabRefresh(int tabIndex);
    void onTabReset(int tabIndex);
    void onTabChanged(int tabIndex);
    void onTabScroll(int tabIndex, int scrollY);
}
