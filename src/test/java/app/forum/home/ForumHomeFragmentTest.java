/*
 * Opens forum 4324's home in SlidingMenuActivity against a local ForumPluginServer and moves the
 * pager to page 2, the ForumHomeFragment. It then takes that fragment's first page, a
 * HomeTopicListFragment, once get_latest_topic has been answered. The tests check the parsed Topic
 * and the card the RecyclerView binds for it, both with photo previews off and for a poll topic
 * whose title contains angle brackets. openLatestTopics stores the server in the field that stop()
 * shuts down. firstTopic skips any adapter items that are not Topic objects.
 */
package app.forum.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.decor.TopicCardViewHolder;
import app.forum.ForumPluginServer;
import app.thread.ForumOpenIntentBuilder;

/** The forum's topics tab lists the latest topics from get_latest_topic. */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeFragmentTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void topicsTabListsLatestTopics() throws Exception {
        HomeTopicListFragment latest = openLatestTopics();

        assertTrue(server.bodies.containsKey("get_latest_topic"));
        // 346 and the title come from the default LATEST_TOPIC reply and show that it was parsed
        // into a Topic.
        assertEquals("346", firstTopic(latest).getId());
        assertEquals("Latest news", firstTopic(latest).getTitle());
    }

    @Test
    public void topicCardIsDrawnWithPhotosTurnedOff() throws Exception {
        // commit() writes synchronously, so the preference is in place before the activity is
        // built.
        Prefs.get(RuntimeEnvironment.getApplication()).edit().putBoolean(Prefs.EDITSHOWPHOTOPREVIEW, false).commit();
        HomeTopicListFragment latest = openLatestTopics();
        // The row is looked up by index because the adapter's list can hold non-Topic items before
        // the topic.
        int row = latest.adapter.getItems().indexOf(firstTopic(latest));
        // Polls until a holder is bound for that row; null means the position has not been laid
        // out yet.
        ForumPluginServer.await(() -> latest.recyclerView.findViewHolderForAdapterPosition(row) != null);

        TopicCardViewHolder card = (TopicCardViewHolder) latest.recyclerView.findViewHolderForAdapterPosition(row);
        assertEquals("Latest news", card.titleView.getText().toString());
    }

    @Test
    public void pollTopicTitleIsShownAsWritten() throws Exception {
        // The reply holds one topic, id 346, with has_poll true and a title containing tag-like
        // text.
        HomeTopicListFragment latest = openLatestTopics(ForumPluginServer.xml(ForumPluginServer.member("topics", "<array><data><value><struct>"
                + ForumPluginServer.member("topic_id", "<string>346</string>") + ForumPluginServer.member("has_poll", "<boolean>1</boolean>")
                + ForumPluginServer.member("topic_title", ForumPluginServer.base64("Use <p> or <div>?")) + "</struct></value></data></array>")));
        int row = latest.adapter.getItems().indexOf(firstTopic(latest));
        ForumPluginServer.await(() -> latest.recyclerView.findViewHolderForAdapterPosition(row) != null);

        String shown = ((TopicCardViewHolder) latest.recyclerView.findViewHolderForAdapterPosition(row)).titleView.getText().toString();
        // endsWith allows other text before the title. The check is that the tag-like text
        // appears, as written, at the end of what is shown.
        assertTrue(shown, shown.endsWith("Use <p> or <div>?"));
    }

    private HomeTopicListFragment openLatestTopics() throws Exception {
        // Uses the server's stock latest-topics reply.
        return openLatestTopics(ForumPluginServer.LATEST_TOPIC);
    }

    /** Forum 4324's home, as the app opens it, on its Topics tab once the latest topics are in. */
    private HomeTopicListFragment openLatestTopics(String latestTopics) throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        server.replies.put("get_latest_topic", latestTopics);
        MelvodexForum forum = server.forum(4324);
        TkForumDaoHelper.save(forum);
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();
        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> activity.pagerAdapter != null);
        // Pager page 2 holds the ForumHomeFragment.
        activity.viewPager.setCurrentItem(2);
        ForumHomeFragment home = (ForumHomeFragment) activity.pagerAdapter.getFragment(2);
        HomeTopicListFragment latest = (HomeTopicListFragment) home.fragments.get(0);
        // Polls until the adapter exists and holds a Topic; firstTopic returns null until one
        // arrives.
        ForumPluginServer.await(() -> latest.adapter != null && firstTopic(latest) != null);
        return latest;
    }

    private static Topic firstTopic(HomeTopicListFragment fragment) {
        // Returns the first Topic in adapter order, or null if there is none.
        for (Object item : fragment.adapter.getItems())
            if (item instanceof Topic) return (Topic) item;
        return null;
    }
}
