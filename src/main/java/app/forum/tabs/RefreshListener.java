/*
 * Forwards onRefresh to a ForumNotificationFragment's loadNotifications, so each refresh starts a
 * new fetch.
 */
package app.forum.tabs;

import listener.CardActionHost;

public final class RefreshListener implements CardActionHost {
    public final ForumNotificationFragment fragment;

    public RefreshListener(ForumNotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadNotifications();
    }
}
