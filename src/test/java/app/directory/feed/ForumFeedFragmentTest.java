package app.directory.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import ads2.ViewItem;
import app.decor.ForumListSectionHolder;
import app.feed.model.TrendingTopicViewModel;
import app.forum.ForumPluginServer;
import app.thread.ForumOpenIntentBuilder;
import rx.Observable;

/** The forum's feed tab shows a "most recent" card built from get_latest_topic; its sections come from the home feed service. */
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
        ForumFeedFragment feed = openFeed();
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

        // the card is drawn: its section lists the topic
        int row = feed.adapter.getItems().indexOf(recent(feed));
        feed.recyclerView.scrollToPosition(row);
        ForumPluginServer.await(() -> feed.recyclerView.findViewHolderForAdapterPosition(row) != null);
        ForumListSectionHolder section = (ForumListSectionHolder) feed.recyclerView.findViewHolderForAdapterPosition(row);
        assertEquals(1, section.adapter.getItemCount());
    }

    @Test
    public void cardSectionsAreAskedOfTheHomeFeedAndKept() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        ForumPluginServer.webClient(url -> {
            asked.add(url);
            return url.contains("/forum/mobiquo/") ? null : "{}";
        });
        ForumFeedFragment feed = openFeed();
        // the feed's own first batch asks for its sections too: let it finish, then start afresh
        ForumPluginServer.await(() -> feed.batchIndex > 0 && !feed.isLoadingCards);
        feed.cardHeaders.clear();
        asked.clear();

        List<Integer> emitted = new CopyOnWriteArrayList<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        Observable<Object> sections = feed.loadCardsFor(Arrays.asList(13, 3));
        sections.subscribe(item -> emitted.add(((ViewItem) item).type), failure::set, () -> done.set(true));
        ForumPluginServer.await(() -> done.get() || failure.get() != null);

        assertNull(failure.get());
        assertTrue(asked.toString(), asked.stream().anyMatch(url -> url.startsWith("https://apis.forumhub.example/api/home_feed")));
        assertEquals(Arrays.asList(13, 3), emitted);
        List<Integer> kept = new ArrayList<>();
        for (ViewItem header : feed.cardHeaders) kept.add(header.type);
        assertEquals(Arrays.asList(13, 15, 3, 2), kept);
    }

    /** The forum's screen as the app opens it (ForumOpenIntentBuilder), on its feed tab. */
    private ForumFeedFragment openFeed() throws Exception {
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
        return (ForumFeedFragment) activity.pagerAdapter.getFragment(0);
    }

    private static ViewItem recent(ForumFeedFragment feed) {
        if (feed.adapter == null) return null;
        for (Object item : feed.adapter.getItems())
            if (item instanceof ViewItem && ((ViewItem) item).type == 9 && ((ViewItem) item).data != null) return (ViewItem) item;
        return null;
    }
}
