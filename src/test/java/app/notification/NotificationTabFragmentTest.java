package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.engine.OkDirectoryHttpUtils;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.bean.NotificationData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The notifications tab of the account home lists the "You" notifications from the vendor's
 * notification service. The service's fixed host is not called: the web client answers from here.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTabFragmentTest {

    @After
    public void dropClient() throws Exception {
        clientField().set(null, null);
    }

    private static Field clientField() throws Exception {
        Field instance = OkDirectoryHttpUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return instance;
    }

    @Test
    public void youTabListsNotifications() throws Exception {
        final List<Uri> sent = new CopyOnWriteArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Uri url = Uri.parse(chain.request().url().toString());
            sent.add(url);
            String body = "/api/notification/me/list".equals(url.getPath())
                    ? "{\"status\":true,\"data\":{\"you_badge_number\":1,\"list\":[{\"type\":\"quote\",\"feed_id\":\"f1\","
                    + "\"fid\":\"96\",\"did\":\"5\",\"title\":\"Hello there\",\"author\":\"anne\",\"unread\":1}]}}"
                    : "{}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
        }).build();
        clientField().set(null, new OkDirectoryHttpUtils(client));
        MelvodexId id = MelvodexId.getInstance();
        id.saveMelvodexIdData(MelvodexId.KEY_AUID, 5);
        id.saveMelvodexIdData(MelvodexId.KEY_TOKEN, "tok");
        id.saveMelvodexIdData(MelvodexId.KEY_EMAIL, "alice@example.com");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "notification");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        NotificationData shown = null;
        for (int i = 0; i < 750 && shown == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            YouNotificationFragment you = home.notificationFragment.youFragment;
            if (you != null && you.adapter != null)
                for (Object row : you.adapter.getItems()) if (row instanceof NotificationData) shown = (NotificationData) row;
        }
        assertNotNull(String.valueOf(sent), shown);
        assertEquals("Hello there", shown.getTitle());
        assertEquals("f1", shown.getFeedId());
        boolean asked = false;
        for (Uri u : sent)
            if ("/api/notification/me/list".equals(u.getPath())) asked = "20".equals(u.getQueryParameter("per_page"));
        assertTrue(asked);
    }
}
