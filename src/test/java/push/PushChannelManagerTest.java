/*
 * Starts IcsEntryActivity with the package's launch intent, then reads back from the
 * NotificationManager each channel listed in PushChannelDefaults.defaultChannels. Each must exist
 * with a non-empty name. PM_OR_CONV must be high importance, TOP_TOPIC must be default, and
 * MENTION must count as enabled.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.syledor.tapatalkpro.activity.directory.ics.IcsEntryActivity;
import com.syledor.tapatalkpro.push.PushChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher creates one notification channel per kind of push, with a label and its importance. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelManagerTest {

    @Test
    public void launchCreatesTheChannels() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the channels must exist
        // by the time it returns.
        Robolectric.buildActivity(IcsEntryActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel's name is each assertion's message, so a failure names the missing or
        // unnamed channel.
        for (PushChannel channel : PushChannelDefaults.defaultChannels) {
            NotificationChannel created = manager.getNotificationChannel(channel.id());
            assertNotNull(channel.name(), created);
            assertTrue(channel.name(), created.getName().length() > 0);
        }
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(PushChannel.PM_OR_CONV.id()).getImportance());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel(PushChannel.TOP_TOPIC.id()).getImportance());
        assertTrue(PushChannelManager.isChannelEnabled(app, manager, PushChannel.MENTION));
    }
}
