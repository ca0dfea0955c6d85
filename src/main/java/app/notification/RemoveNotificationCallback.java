/*
 * Once its server action returns, posts the remove-notification event carrying the notification
 * data, which the tab fragment uses to drop the row with the same feed id and forum id; the
 * action's result is ignored.
 */
package app.notification;

import com.syledor.tapatalkpro.bean.NotificationData;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;

public final class RemoveNotificationCallback extends MelvodexAjaxAction.ActionCallBack {
    public final NotificationData data;

    public RemoveNotificationCallback(NotificationData data) {
        this.data = data;
    }
    @Override
    public final void actionCallBack(Object result) {
        EventBusItem eventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|remove_notificationdata");
        eventBusItem.put("notification_data", this.data);
        BaseEventBusUtil.post(eventBusItem);
    }
}
