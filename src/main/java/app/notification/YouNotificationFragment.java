/*
 * Shows the personal notification tab. It sets up the shared tab list for notification_you, shows
 * cached items, loads more items on scroll and starts a refresh, and it can also open an email
 * confirmation dialog.
 */
package app.notification;

import app.dialog.ConfirmEmailDialogs;
import app.feed.EndlessScrollListener;

import android.os.Bundle;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.EventBusItem;

public class YouNotificationFragment extends NotificationTabFragment {

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tab key must be set before the adapter is built, because the adapter receives it.
        notificationType = "notification_you";
        adapter = new NotificationAdapter
                (accountActivity, notificationType, this, null, this);
        setupRecyclerView();
        loadCachedData();
        recyclerView.addOnScrollListener(new EndlessScrollListener(this, layoutManager, 1));
        startRefresh();

        // need to check this email confirm
        if (!accountActivity.getIntent().getBooleanExtra("show_confirm_email_dialog", false))
            return;

        // Reached only when the launch intent asked for the dialog: a confirmed account gets the
        // activation dialog, and any other account gets the confirm-email dialog.
        if (MelvodexId.getInstance().isConfirmed()) {
            ConfirmEmailDialogs.createActivateEmailDialog(accountActivity).show();
        } else {
            ConfirmEmailDialogs.showConfirmEmailDialog(accountActivity, null);
        }
    }

    @Override
    public void onEvent(EventBusItem item) {
        super.onEvent(item);

        // The mark-all-read event is handled here, in addition to whatever the base fragment
        // handles.
        if ("com.syledor.tapatalkpro.activity|mark_notification_allread".equals(item.getEventName())) {
            markAllRead();
        }
    }
}
