package app.directory.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ads2.ViewItem;
import app.feed.model.TrendingTopicViewModel;
import app.forum.ForumPluginServer;
import app.thread.ForumOpenIntentBuilder;

/** The forum's feed tab shows a "most recent" card built from get_latest_topic. */
@RunWith(RobolectricTestRunner.class)
public class ForumFeedFragmentTest {

    private ForumPluginServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
        ForumPluginServer.webClient(null);
    }

    @Test
    public void feedTabShowsMostRecentCard() throws Exception {
        // only the loopback forum plugin is really called; the vendor's hosts answer from here
        ForumPluginServer.webClient(url -> url.contains("/forum/mobiquo/") ? null : "{}");
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")
                + ForumPluginServer.member("guest_okay", "<boolean>1</boolean>")));
        server.replies.put("get_latest_topic", ForumPluginServer.LATEST_TOPIC);
        MelvodexForum forum = server.forum(4325);
        TkForumDaoHelper.save(forum);
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();
        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> activity.pagerAdapter != null);

        activity.viewPager.setCurrentItem(0);
        ForumFeedFragment feed = (ForumFeedFragment) activity.pagerAdapter.getFragment(0);
        // the cards load in batches of three, one source a second; the next batch starts as the
        // user scrolls down to the loading row (no layout here, so it is started as the scroll does)
        for (int i = 0; i < 4 && recent(feed) == null; i++) {
            ForumPluginServer.await(() -> !feed.isLoadingCards || recent(feed) != null);
            if (recent(feed) == null && feed.batchIndex * 3 < feed.pendingCards.size()) feed.loadNextBatch();
        }

        assertTrue(server.calls + " " + feed.adapter.getItems(), server.bodies.containsKey("get_latest_topic") && recent(feed) != null);
        List<?> cards = (List<?>) recent(feed).data;
        assertEquals(1, cards.size());
        assertEquals("346", ((TrendingTopicViewModel) cards.get(0)).topic.getId());
        assertEquals("Latest news", ((TrendingTopicViewModel) cards.get(0)).topic.getTitle());
    }

    private static ViewItem recent(ForumFeedFragment feed) {
        if (feed.adapter == null) return null;
        for (Object item : feed.adapter.getItems())
            if (item instanceof ViewItem && ((ViewItem) item).type == 9 && ((ViewItem) item).data != null) return (ViewItem) item;
        return null;
    }
}
