/*
 * Parses a notification response and pushes it straight into the notification fragment held by the
 * loader's view holder. A missing or unparseable response falls back to an empty Notification,
 * which shows the empty state. The refresh indicator is stopped whenever a listener is present.
 */
package app.forum.request;

import android.view.View;

import com.syledor.tapatalkpro.bean.Notification;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.util.CollectionUtil;

import analytics.AnalyticsUtils;
import app.forum.tabs.ForumNotificationFragment;
import app.forum.tabs.RefreshListener;

import org.json.JSONObject;

public final class NotificationCallBack extends MelvodexAjaxAction.ActionCallBack {

    public final ForumInitiateLoader holder;

    public NotificationCallBack(ForumInitiateLoader holder, String cancelTag) {
        this.holder = holder;
    }

    @Override
    public void actionCallBack(Object result) {
        Notification notification;
        // Any failure is caught and replaced by an empty Notification. This includes a
        // ClassCastException when the result is not a JSONObject and a NullPointerException when
        // it is null.
        try {
            JSONObject jsonObject = (JSONObject) result;
            notification = AnalyticsUtils.parseNotification(jsonObject.optJSONObject("data"));
            if (notification == null) {
                notification = new Notification();
            }
        } catch (Exception e) {
            e.printStackTrace();
            notification = new Notification();
        }
        RefreshListener listener = holder.viewHolder;
        // With no view holder attached, the parsed notification is dropped.
        if (listener != null) {
            ForumNotificationFragment fragment = listener.fragment;
            // In the empty case the adapter's items are replaced by the empty-state row.
            if (CollectionUtil.isEmpty(notification.getNotificationDatas())) {
                fragment.adapter.setEmptyStateMessage("forum_notification");
            } else {
                // The adapter's list is cleared before adding, so a refresh shows only the latest
                // data.
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.adapter.getItems().clear();
                fragment.adapter.getItems().addAll(notification.getNotificationDatas());
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }

}
