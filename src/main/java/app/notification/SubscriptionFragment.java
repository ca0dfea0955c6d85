/*
 * Subscription page of the notification pager. When its activity is created, it sets its type,
 * builds the adapter, shows cached items, adds endless-scroll paging and starts a refresh. It also
 * reacts to the mark-all-read event posted by the header button by marking everything read. A
 * recommendations-setting event redraws the list.
 */
package app.notification;

import app.feed.EndlessScrollListener;

import android.app.NotificationManager;
import android.os.Bundle;

import com.melvodex.base.util.EventBusItem;

public class SubscriptionFragment extends NotificationTabFragment {

    /**
     * Set by CancelStaleNotificationsTask from the activity's notification system service.
     */
    public NotificationManager notificationManager;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notificationType = "notification_subscription";
        adapter = new NotificationAdapter(accountActivity, "notification_subscription", this, null, this);
        setupRecyclerView();
        loadCachedData();
        recyclerView.addOnScrollListener(new EndlessScrollListener(this, layoutManager, 1));
        startRefresh();
    }

    @Override
    public void onEvent(EventBusItem event) {
        super.onEvent(event);
        if ("com.syledor.tapatalkpro.activity|mark_notification_allread".equals(event.getEventName())) {
            event.getEventName();
            markAllRead();
        } else if ("com.syledor.tapatalkpro.activity|recommendations_setting".equals(event.getEventName()) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
