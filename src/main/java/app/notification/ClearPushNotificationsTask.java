/*
 * Clears personal-activity pushes from the system tray and from the local cache. When run, and
 * only while the activity in activityRef is still reachable, it asks the push DAO for cached
 * entries of the like, thank, tag, quote, follow and new_user types. For each entry it cancels the
 * system notification and then deletes the cache row. activityRef must be assigned before the task
 * runs, and any exception ends the loop quietly.
 */
package app.notification;

import android.app.Activity;
import android.app.NotificationManager;

import com.melvodex.base.cache.dao.PushNotificationDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.PushNotification;
import com.melvodex.base.util.ImportantRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Cancels the shown push notifications of the "you" types and removes them from the cache.
public final class ClearPushNotificationsTask extends ImportantRunnable {
    @Override
    public final void run() {
        super.run();
        // Skips all work once the activity has been collected, because its notification service is
        // needed to cancel anything.
        if (this.activityRef.get() != null) {
            try {
                PushNotificationDao pushNotificationDao = TkForumDaoCore.getPushNotificationDao();
                ArrayList<String> input = new ArrayList<>();
                input.add("like");
                input.add("thank");
                input.add("tag");
                input.add("quote");
                input.add("follow");
                input.add("new_user");
                ArrayList<PushNotification> list = (ArrayList<PushNotification>) pushNotificationDao.getSubPushDataByTypes(input);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        PushNotification pushNotification = list.get(i);
                        Activity activity = (Activity) this.activityRef.get();
                        NotificationManager notificationManager = (NotificationManager) activity.getSystemService("notification");
                        // A shown notification may have been given its id in one of three ways, so
                        // the hash codes of all three field concatenations are cancelled;
                        // cancelling an id with nothing shown has no effect.
                        notificationManager.cancel((pushNotification.getForum_chat_id() + pushNotification.getDid() + pushNotification.getType()).hashCode());
                        notificationManager.cancel((pushNotification.getForum_chat_id() + pushNotification.getRoom_type() + pushNotification.getType()).hashCode());
                        notificationManager.cancel((pushNotification.getForum_chat_id() + pushNotification.getDid() + pushNotification.getPushId() + pushNotification.getType()).hashCode());
                        // The cache row is deleted only after its cancels, so if an error stops
                        // the loop before this point, the row stays for a later run.
                        pushNotificationDao.delSubPushDataById(pushNotification.getId());
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Held weakly so that a queued task does not keep the activity alive.
     */
    public WeakReference activityRef;

    public ClearPushNotificationsTask(int priority) {
        super(priority);
    }
}
