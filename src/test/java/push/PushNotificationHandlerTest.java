/*
 * Each push test builds a RemoteMessage from data keys such as type, fid, did and author and hands
 * it to TkFirebaseMessagingService through receive, which waits for the shadowed
 * NotificationManager to hold exactly one notification. The tests then check its channel, that its
 * content PendingIntent is immutable, and the Intent saved in it; some start that activity to see
 * what back or opening does. followForum registers forum 12, the fid of every push, with
 * TkAccountManager before each test, and unfollowForum clears it after. The like test calls
 * LikeNotification directly instead of going through a push.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.profile.ProfilesActivity;
import com.syledor.tapatalkpro.alarm.notification.LikeNotification;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.fcm.TkFirebaseMessagingService;
import com.syledor.tapatalkpro.forum.pm.PMContentActivity;
import com.syledor.tapatalkpro.forum.thread.ThreadActivity;
import com.syledor.tapatalkpro.push.PushChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import app.forum.ForumPluginServer;

/**
 * A push that FCM hands to the app's messaging service ends as a notification; its tap opens the
 * push's target, which clears the notification or leads back to the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationHandlerTest {

    /**
     * Shadow of the app's NotificationManager, taken in followForum; receive reads posted
     * notifications from it and the mention test checks its size.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void followForum() {
        MelvodexForum forum = new MelvodexForum();
        forum.setId(12);
        forum.setName("Cars");
        forum.setUrl("http://127.0.0.1:9/forum");
        // The pushes' fid 12 and getAccountById(12) in the like test both find this forum.
        TkAccountManager.getInstance().updateForumMap(forum, false);
        Context app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The followed forum leaves the account manager's cache, which later tests' stored forums must not miss. */
    @After
    public void unfollowForum() {
        TkAccountManager.getInstance().removeAllAccount();
    }

    @Test
    public void pmPushOpensTheMessageAndBackLeadsToTheInbox() throws Exception {
        Notification notification = receive(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "pm").addData("fid", "12").addData("did", "77")
                .addData("author", "bob").addData("content", "Are you there?").build());
        assertEquals("Are you there?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(PushChannel.PM_OR_CONV.id(), notification.getChannelId());
        // Android 12+ refuses a PendingIntent that is neither immutable nor mutable.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PMContentActivity.class.getName(), tap.getComponent().getClassName());
        // fid 12 arrives as the int extra melvodex_forum_id, and did 77 as the msgid of the
        // PrivateMessage extra.
        assertEquals(12, tap.getIntExtra("melvodex_forum_id", 0));
        assertEquals("77", ((PrivateMessage) tap.getSerializableExtra("PrivateMessage")).getMsgid());

        PMContentActivity screen = Robolectric.buildActivity(PMContentActivity.class, tap).setup().get();
        // Back from a screen a push opened does more than close it: the asserts expect
        // AccountEntryActivity to start, tab_inbox to be stored as the last home tab, and the
        // screen to be finishing.
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccountEntryActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("tab_inbox", Prefs.getLastVisitAppHomeTab(screen, ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mentionPushOpensTheThreadWhichClearsTheNotification() throws Exception {
        Notification notification = receive(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "tag").addData("fid", "12").addData("did", "345").addData("pid", "9")
                .addData("author", "bob").addData("title", "Engines").build());
        assertEquals(PushChannel.MENTION.id(), notification.getChannelId());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ThreadActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(ThreadActivity.class, tap).setup();
        // Setting up ThreadActivity from the tapped intent must remove the notification, leaving
        // the shadow manager with none.
        assertEquals(0, notifications.size());
    }

    @Test
    public void followPushOpensTheFollowersProfile() throws Exception {
        Notification notification = receive(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "follow").addData("fid", "12").addData("author", "bob")
                .addData("authorid", "55").build());
        assertEquals(PushChannel.FOLLOW.id(), notification.getChannelId());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Resolved through the package manager rather than read off the component, so the check
        // holds whether the intent names its target by class or by action.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0);
        assertEquals(ProfilesActivity.class.getName(), target.activityInfo.name);
        assertEquals(12, tap.getIntExtra("melvodex_forum_id", 0));
    }

    /** A second like of the same thread (tablet notification): tapping it opens the newer post, not the first one. */
    @Test
    public void repeatLikeOfAThreadOpensTheNewerPost() {
        MelvodexForum forum = TkAccountManager.getInstance().getAccountById(12);
        Context app = RuntimeEnvironment.getApplication();
        // Both calls share topic 345 and tag 12like345 and differ only in bob/ann, 1/2 and
        // "1"/"2". The test expects the first notification's saved intent to carry post id 2 from
        // the second call, whose return value is not kept.
        Notification first = LikeNotification.getLikeNotification(app, forum, "bob", 1, null, false, "345", "me", "Engines", null, "1", "12like345");
        LikeNotification.getLikeNotification(app, forum, "ann", 2, null, false, "345", "me", "Engines", null, "2", "12like345");

        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals("2", ((Topic) tap.getSerializableExtra("topic")).getPostId());
    }

    private Notification receive(RemoteMessage message) throws InterruptedException {
        // setupService creates the service through Robolectric, and onMessageReceived is called
        // directly, so FCM itself is not involved.
        Robolectric.setupService(TkFirebaseMessagingService.class).onMessageReceived(message);
        // The notification may be posted after onMessageReceived returns, so the test polls rather
        // than reading at once.
        ForumPluginServer.await(() -> !notifications.getAllNotifications().isEmpty());
        List<Notification> shown = notifications.getAllNotifications();
        // Exactly one notification per push; any extra one fails the test here.
        assertEquals(1, shown.size());
        return shown.get(0);
    }
}
