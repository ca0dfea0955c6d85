/*
 * Once the request answers, posts an event bus item carrying the notification data for its
 * listeners; the reply itself is not read.
 */
package adapter;

import com.syledor.tapatalkpro.bean.NotificationData;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;

public final class NotificationPostCallback extends MelvodexAjaxAction.ActionCallBack {

    public final NotificationData notificationData;

    public NotificationPostCallback(NotificationData notificationData) {
        this.notificationData = notificationData;
    }

    @Override
    public void actionCallBack(Object result) {
        // The item is posted for any reply, including a null one, because the result is never
        // inspected.
        EventBusItem item = new EventBusItem(
                "com.syledor.tapatalkpro.activity|update_notificationdata");
        item.put("notification_data", notificationData);
        BaseEventBusUtil.post(item);
    }
}
