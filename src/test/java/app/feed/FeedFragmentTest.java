package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.engine.OkDirectoryHttpUtils;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;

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
 * The feed tab of the account home lists the topic cards of the vendor's feed service. The
 * service's fixed host is not called: the web client answers from here.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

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
    public void feedTabListsTopicCards() throws Exception {
        final List<Uri> sent = new CopyOnWriteArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Uri url = Uri.parse(chain.request().url().toString());
            sent.add(url);
            String body = "/api/feed/list".equals(url.getPath())
                    ? "{\"last_page\":true,\"topics\":[{\"feed_score\":850,\"fid\":\"96\",\"fname\":\"Loop forum\","
                    + "\"topic_id\":\"346\",\"topic_title\":\"Feed news\",\"topic_author_name\":\"anne\",\"forum_id\":\"10\"}]}"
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
                .putExtra("location_tag", "feed");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        Topic shown = null;
        for (int i = 0; i < 750 && shown == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            FeedCardAdapter adapter = home.feedFragment.adapter;
            if (adapter != null)
                for (Object row : adapter.getItems()) if (row instanceof Topic) shown = (Topic) row;
        }
        FeedFragment feedTab = home.feedFragment;
        assertNotNull(sent + " loaded=" + feedTab.hasLoaded + " visible=" + feedTab.getUserVisibleHint(), shown);
        assertEquals("Feed news", shown.getTitle());
        assertEquals("96", shown.getMelvodexForumId());
        assertEquals("anne", shown.getDisplayUsername());
        Uri feed = null;
        for (Uri u : sent) if ("/api/feed/list".equals(u.getPath())) feed = u;
        assertEquals("1", feed.getQueryParameter("page"));
        assertEquals("tok", feed.getQueryParameter("token"));
    }
}
