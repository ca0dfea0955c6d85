/*
 * Robolectric tests of the notification tabs on the account home. Each test installs a web-client
 * stub on ForumPluginServer that answers by url path, signs in, and opens AccountEntryActivity on
 * the notification location. It then polls with awaitWithClock until the You or Subscriptions tab
 * has a first row, or checks which tab index is saved on pause. The stub and the sign-in apply
 * process-wide, so @After removes both.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.melvodex.base.cache.pref.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.forum.ForumPluginServer;
import app.notification.adapter.MultiDisplayNotificationHolder;

/**
 * The notifications tab of the account home lists the "You" notifications from the vendor's
 * notification service. The service's fixed host is not called: the web client answers from here.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTabFragmentTest {

    @After
    public void dropClient() throws Exception {
        ForumPluginServer.webClient(null);
        ForumPluginServer.signOutMelvodexId();
    }

    @Test
    public void youTabListsNotifications() throws Exception {
        // A copy-on-write list, because the stub may add to it on another thread while the test
        // reads it.
        final List<Uri> sent = new CopyOnWriteArrayList<>();
        ForumPluginServer.webClient(link -> {
            Uri url = Uri.parse(link);
            sent.add(url);
            // Only the list path gets a one-item payload, the quote with feed id f1; every other
            // request gets an empty object.
            return "/api/notification/me/list".equals(url.getPath())
                    ? "{\"status\":true,\"data\":{\"you_badge_number\":1,\"list\":[{\"type\":\"quote\",\"feed_id\":\"f1\","
                    + "\"fid\":\"96\",\"did\":\"5\",\"title\":\"Hello there\",\"author\":\"anne\",\"unread\":1}]}}"
                    : "{}";
        });
        ForumPluginServer.signInMelvodexId();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "notification");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        ForumPluginServer.awaitWithClock(() -> shown(home) != null);
        NotificationData shown = shown(home);
        // On failure the message lists every url the stub saw.
        assertNotNull(String.valueOf(sent), shown);
        assertEquals("Hello there", shown.getTitle());
        assertEquals("f1", shown.getFeedId());
        boolean asked = false;
        // The flag is overwritten at each list request, so the last such request decides; it must
        // ask for 20 per page.
        for (Uri u : sent)
            if ("/api/notification/me/list".equals(u.getPath())) asked = "20".equals(u.getQueryParameter("per_page"));
        assertTrue(asked);
    }

    /** The notification the "You" tab lists, or null. */
    private static NotificationData shown(AccountEntryActivity home) {
        // The You fragment or its adapter may not exist yet while loading; both are null-checked,
        // and null keeps the caller's poll waiting.
        YouNotificationFragment you = home.notificationFragment.youFragment;
        if (you != null && you.adapter != null)
            for (Object row : you.adapter.getItems()) if (row instanceof NotificationData) return (NotificationData) row;
        return null;
    }

    /** The Subscriptions tab draws a row for each new-topic notification of a followed forum. */
    @Test
    public void subscriptionTabDrawsNewTopicRows() throws Exception {
        ForumPluginServer.webClient(link -> "/api/notification/sub/list".equals(Uri.parse(link).getPath())
                ? "{\"status\":true,\"data\":{\"list\":[{\"type\":\"newtopic\",\"feed_id\":\"n1\",\"fid\":\"96\","
                + "\"fname\":\"Loop forum\",\"did\":\"5\",\"title\":\"Fresh topic\",\"author\":\"anne\",\"unread\":1}]}}"
                : "{}");
        ForumPluginServer.signInMelvodexId();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "notification");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        // Switches to the Subscriptions tab so that its list request goes out.
        home.notificationFragment.showSubscriptions();
        ForumPluginServer.awaitWithClock(() -> subscriptionRow(home) != null);
        // The drawn row's holder must be a MultiDisplayNotificationHolder.
        assertTrue(String.valueOf(subscriptionRow(home)), subscriptionRow(home) instanceof MultiDisplayNotificationHolder);
    }

    /** A swipe to the Subscriptions page makes it the current tab, the one the next visit opens on. */
    @Test
    public void swipedToTabIsTheOneSaved() throws Exception {
        // Every request gets an empty object, so the tabs load nothing; only the tab index matters
        // here.
        ForumPluginServer.webClient(link -> "{}");
        ForumPluginServer.signInMelvodexId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "notification");
        ActivityController<AccountEntryActivity> controller = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup();
        NotificationFragment notifications = controller.get().notificationFragment;
        // Before any swipe the fragment is on tab 0.
        assertEquals(0, notifications.currentTab);

        notifications.pager.setCurrentItem(1);
        // Pausing the activity is what writes the current tab to prefs.
        controller.pause();
        // The default of 0 equals the first tab, so only a stored 1, the swiped-to index, passes.
        assertEquals(1, Prefs.get(controller.get()).getInt(Prefs.NOTIFICATION_LASTVISIT, 0));
    }

    /** The first row the Subscriptions tab has drawn, or null. */
    private static Object subscriptionRow(AccountEntryActivity home) {
        NotificationTabFragment sub = home.notificationFragment.subFragment;
        // findViewHolderForAdapterPosition(0) stays null until row 0 is laid out, which keeps the
        // poll waiting.
        return sub == null || sub.recyclerView == null ? null : sub.recyclerView.findViewHolderForAdapterPosition(0);
    }
}
