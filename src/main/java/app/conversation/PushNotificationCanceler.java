/*
 * Runnable that clears inbox-related system notifications. For each stored sub-push record of type
 * pm or conv, it cancels the matching notifications and deletes the record, then removes all inbox
 * push data. The activity is held weakly, and any exception ends the run silently.
 */
package app.conversation;

import android.app.Activity;
import android.app.NotificationManager;

import com.melvodex.base.cache.dao.PushNotificationDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.PushNotification;
import com.melvodex.base.util.ImportantRunnable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PushNotificationCanceler
  extends ImportantRunnable
{

  public WeakReference activityRef;

  @Override
  public final void run() {
       super.run();
       Reference ref = this.activityRef;
       // Nothing happens once the activity has been garbage-collected.
       if (ref.get() == null) {
           return;
       }

       try {
           NotificationManager manager = (NotificationManager) ((Activity) ref.get()).getSystemService("notification");
           if (manager == null) {
               return;
           }

           PushNotificationDao dao = TkForumDaoCore.getPushNotificationDao();
           ArrayList pushtypeList = new ArrayList();
           pushtypeList.add("pm");
           pushtypeList.add("conv");
           ArrayList notifications = (ArrayList) dao.getSubPushDataByTypes(pushtypeList);
           if (notifications != null) {
               int index = 0;
               while (index < notifications.size()) {
                   PushNotification notification = (PushNotification) notifications.get(index);

                   // Three notification ids are cancelled per record. Each is the hashCode of a
                   // different combination of chat id, did, room type, push id and type, and
                   // cancelling an id with no posted notification has no effect.
                   manager.cancel((notification.getForum_chat_id() + notification.getDid() + notification.getType()).hashCode());
                   manager.cancel((notification.getForum_chat_id() + notification.getRoom_type() + notification.getType()).hashCode());
                   manager.cancel((notification.getForum_chat_id() + notification.getDid() + notification.getPushId() + notification.getType()).hashCode());
                   dao.delSubPushDataById(notification.getId());
                   index++;
               }
           }

           // This runs after the loop, and also when the sub-push query returns null.
           dao.delAllInboxPushData();
       } catch (Exception ex) { }
   }

   public PushNotificationCanceler(int priority)
   {
       super(priority);
   }
}
