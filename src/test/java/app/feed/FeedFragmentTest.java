package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import com.melvodex.postlib.model.Topic;

import app.decor.TopicCardViewHolder;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.forum.ForumPluginServer;

/**
 * The feed tab of the account home lists the topic cards of the vendor's feed service. The
 * service's fixed host is not called: the web client answers from here.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    @After
    public void dropClient() throws Exception {
        ForumPluginServer.webClient(null);
        ForumPluginServer.signOutMelvodexId();
    }

    @Test
    public void feedTabListsTopicCards() throws Exception {
        final List<Uri> sent = new CopyOnWriteArrayList<>();
        ForumPluginServer.webClient(link -> {
            Uri url = Uri.parse(link);
            sent.add(url);
            return "/api/feed/list".equals(url.getPath())
                    ? "{\"last_page\":true,\"topics\":[{\"feed_score\":850,\"fid\":\"96\",\"fname\":\"Loop forum\","
                    + "\"topic_id\":\"346\",\"topic_title\":\"Feed news\",\"topic_author_name\":\"anne\",\"forum_id\":\"10\"}]}"
                    : "{}";
        });
        ForumPluginServer.signInMelvodexId();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "feed");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        ForumPluginServer.awaitWithClock(() -> shown(home) != null);
        Topic shown = shown(home);
        FeedFragment feedTab = home.feedFragment;
        assertNotNull(sent + " loaded=" + feedTab.hasLoaded + " visible=" + feedTab.getUserVisibleHint(), shown);
        assertEquals("Feed news", shown.getTitle());
        assertEquals("96", shown.getMelvodexForumId());
        assertEquals("anne", shown.getDisplayUsername());
        Uri feed = null;
        for (Uri u : sent) if ("/api/feed/list".equals(u.getPath())) feed = u;
        assertEquals("1", feed.getQueryParameter("page"));
        assertEquals("tok", feed.getQueryParameter("token"));

        // the card is drawn: its holder is bound with the topic's title
        int row = feedTab.adapter.getItems().indexOf(shown);
        feedTab.recyclerView.scrollToPosition(row);
        ForumPluginServer.await(() -> feedTab.recyclerView.findViewHolderForAdapterPosition(row) != null);
        TopicCardViewHolder card = (TopicCardViewHolder) feedTab.recyclerView.findViewHolderForAdapterPosition(row);
        assertEquals("Feed news", card.titleView.getText().toString());
    }

    /** The topic card the feed tab lists, or null. */
    private static Topic shown(AccountEntryActivity home) {
        FeedCardAdapter adapter = home.feedFragment.adapter;
        if (adapter != null)
            for (Object row : adapter.getItems()) if (row instanceof Topic) return (Topic) row;
        return null;
    }
}
