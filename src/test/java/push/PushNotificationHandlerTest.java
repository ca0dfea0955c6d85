package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.fcm.TkFirebaseMessagingService;
import com.syledor.tapatalkpro.forum.pm.PMContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/** A push that FCM hands to the app's messaging service ends as a notification that opens its target. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationHandlerTest {

    @Test
    public void pmPushShowsANotificationThatOpensTheMessage() throws Exception {
        MelvodexForum forum = new MelvodexForum();
        forum.setId(12);
        forum.setName("Cars");
        forum.setUrl("http://127.0.0.1:9/forum");
        TkAccountManager.getInstance().updateForumMap(forum, false);

        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "pm").addData("fid", "12").addData("did", "77")
                .addData("author", "bob").addData("title", "Hi").addData("content", "Are you there?")
                .build();
        Robolectric.setupService(TkFirebaseMessagingService.class).onMessageReceived(message);

        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> shown = manager.getAllNotifications();
        for (int i = 0; i < 500 && shown.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            shown = manager.getAllNotifications();
        }
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Are you there?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PMContentActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(12, tap.getIntExtra("melvodex_forum_id", 0));
        assertEquals("77", ((PrivateMessage) tap.getSerializableExtra("PrivateMessage")).getMsgid());
        assertTrue(notification.getChannelId().length() > 0);
    }
}
