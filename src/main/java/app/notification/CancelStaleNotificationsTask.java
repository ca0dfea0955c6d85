/*
 * Clears system notifications linked to cached subscription pushes on a worker thread, then
 * removes those push records from the local cache. The owning SubscriptionFragment is reached
 * through a weak reference that the caller sets before execution. The task returns early if that
 * fragment or its activity is gone. For every cached record of type newtopic or sub, it cancels
 * four candidate notification ids and then deletes the record.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.melvodex.base.cache.dao.PushNotificationDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.PushNotification;
import com.melvodex.base.util.ImportantRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class CancelStaleNotificationsTask extends ImportantRunnable {
    /**
     * Must be assigned before run is called, because run dereferences it directly.
     */
    public WeakReference fragmentRef;

    public CancelStaleNotificationsTask(int p) {
        super(p);
    }

    @Override
    public final void run() {
        super.run();
        
        SubscriptionFragment fragment = (SubscriptionFragment) this.fragmentRef.get();
        if (fragment == null || (fragment.accountActivity == null)) {
            return;
        }
        
        PushNotificationDao dao = TkForumDaoCore.getPushNotificationDao();
        ArrayList<String> types = new ArrayList<String>();
        types.add("newtopic");
        types.add("sub");
        
        ArrayList<PushNotification> notifications = (ArrayList) dao.getSubPushDataByTypes(types);
        fragment.notificationManager = (NotificationManager) fragment.accountActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        
        if (notifications != null) {
            for (int i = 0; i < notifications.size(); ++i) {
                PushNotification notification = notifications.get(i);
                
                // Each id is the hashCode of record fields concatenated as strings, so it only
                // matches a notification posted with an id built from the same fields in the same
                // order. The four shapes cover did, room type, did plus push id, and subfid.
                // Cancelling an id with nothing posted does nothing.
                int id = (notification.getForum_chat_id() + notification.getDid() + notification.getType()).hashCode();
                fragment.notificationManager.cancel(id);
                
                id = (notification.getForum_chat_id() + notification.getRoom_type() + notification.getType()).hashCode();
                fragment.notificationManager.cancel(id);
                
                id = (notification.getForum_chat_id() + notification.getDid() + notification.getPushId() + notification.getType()).hashCode();
                fragment.notificationManager.cancel(id);
                
                id = (notification.getForum_chat_id() + notification.getSubfid() + notification.getType()).hashCode();
                fragment.notificationManager.cancel(id);
                
                // Deletion comes after the cancels, so a record is dropped only once its
                // notifications have been cleared.
                dao.delSubPushDataById(notification.getId());
            }
        }
    }
}
