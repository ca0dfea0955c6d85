/*
 * Answers the refresh layout's question of whether the notification list can still scroll toward
 * its top: an empty adapter always answers no, otherwise the list's own upward scroll check
 * (direction -1) decides.
 */
package app.notification;

import android.view.View;

import app.refresh.ChildScrollUpCallback;

public final class NotificationScrollChecker
    implements ChildScrollUpCallback {

    public final NotificationTabFragment fragment;

    public NotificationScrollChecker(NotificationTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canChildScrollUp() {
        NotificationTabFragment fragment = this.fragment;
        if (fragment.adapter.getItemCount() == 0) {
            return false;
        } else {
            View recyclerView = fragment.recyclerView;
            return recyclerView.canScrollVertically(-1);
        }
    }

}
