/*
 * Robolectric tests of ForumSearchActivity opened from several entry points, chosen by the
 * extra_channel intent extra: a subforum, the global search and a thread. Each test builds its own
 * ForumPluginServer and registers replies by method name. It starts the activity with an intent
 * carrying the forum id and waits until querySubject or the fragments exist. It then searches and
 * checks both the body the server recorded and the rows a page's adapter holds. A forum is made
 * known to the app either by signing in or by saving a MelvodexForum to the DAO. The two @After
 * methods stop the server and empty the account singleton and the forum table.
 */
package com.syledor.tapatalkpro.forum.search;

import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.forum.ForumPluginServer;
import app.forum.search.ForumSearchPresenter;
import app.forum.search.SearchFragment;

/** In-forum search sent to the forum's plugin on loopback: a topic and a title search in a subforum (as the subforum menu opens it), the Posts tab. */
@RunWith(RobolectricTestRunner.class)
public class ForumSearchActivityTest {

    /**
     * Both fields stay null in tests that do not set them. stop checks server for null and passes
     * status to signOut as it is.
     */
    private ForumPluginServer server;
    private ForumStatus status;

    @After
    public void stop() {
        ForumPluginServer.signOut(status);
        if (server != null) server.stop();
    }

    /** Accounts live in a singleton and the database for the whole run: later tests start without them. */
    @After
    public void forgetAccounts() {
        TkAccountManager.getInstance().removeAllAccount();
        TkForumDaoHelper.getForumDao().deleteAll();
    }

    @Test
    public void topicSearchListsTopics() throws Exception {
        // There is no sign-in here, so the forum is used as a guest. The config reply sets
        // guest_okay, guest_search and advanced_search along with is_open.
        server = new ForumPluginServer();
        server.replies.put("search", xml(member("total_topic_num", "<int>1</int>") + member("topics", "<array><data><value><struct>"
                + member("topic_id", "<string>345</string>") + member("forum_id", "<string>5</string>")
                + member("topic_title", base64("Hello there")) + "</struct></value></data></array>")));
        server.replies.put("get_config", xml(member("result", "<boolean>1</boolean>") + member("version", "<string>dev</string>")
                + member("api_level", "<string>4</string>") + member("is_open", "<boolean>1</boolean>")
                + member("guest_okay", "<boolean>1</boolean>") + member("guest_search", "<boolean>1</boolean>")
                + member("advanced_search", "<boolean>1</boolean>")));

        // The forum entry from server.forum(97) is marked favorite, put into the account map and
        // saved to the DAO, so the activity can find it by the id in the intent.
        MelvodexForum forum = server.forum(97);
        forum.setFavorite(true);
        // As TkAccountManager.saveAccount stores a followed forum.
        TkAccountManager.getInstance().updateForumMap(forum, false);
        TkForumDaoHelper.save(forum);

        // The subforum id 5 matches the forum_id of the topic in the search reply. The hint and
        // recommend extras are passed as the subforum menu passes them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSearchActivity.class)
                .putExtra("melvodex_forum_id", 97).putExtra("subforum_id", "5").putExtra("extra_recommend", false)
                .putExtra("extra_hint", "Bikes").putExtra("extra_channel", "channel_subforum");
        ForumSearchActivity activity = Robolectric.buildActivity(ForumSearchActivity.class, intent).setup().get();
        // A set querySubject counts as the activity being ready to search. If it never gets set,
        // the assertion message shows the server's call log.
        ForumPluginServer.await(() -> activity.querySubject != null);
        assertNotNull(server.calls.toString(), activity.querySubject);

        activity.performSearch("hello");
        // Page 0 is the topics presenter that performSearch fills.
        ForumSearchPresenter topics = (ForumSearchPresenter) activity.fragments.get(0);
        // The adapter can hold rows that are not Topic, so hasTopic scans for one rather than
        // checking the size.
        ForumPluginServer.await(() -> topics.adapter != null && hasTopic(topics.adapter.items));
        // With the subforum channel, the query goes to the search method, not search_topic.
        String sent = server.bodies.get("search");
        assertNotNull(server.calls.toString(), sent);
        assertTrue(sent, sent.contains("<base64>aGVsbG8=</base64>"));
        // The pattern allows whitespace between the name and value tags. It requires forumid to
        // carry the subforum id 5 as a string.
        assertTrue(sent, sent.matches("(?s).*<name>forumid</name>\\s*<value><string>5</string>.*"));
        Topic topic = null;
        // The last Topic in the list wins; the reply has one topic, so it is the one with id 345.
        for (Object o : topics.adapter.items) if (o instanceof Topic) topic = (Topic) o;
        assertNotNull(String.valueOf(topics.adapter.items), topic);
        assertEquals("345", topic.getId());
        assertEquals("Hello there", topic.getTitle());
    }

    @Test
    public void postsTabListsTheQueryAloneAndOpensAResult() throws Exception {
        server = new ForumPluginServer();
        status = server.signIn();
        server.replies.put("search_post", xml(member("result", "<boolean>1</boolean>") + member("total_post_num", "<int>1</int>")
                + member("posts", "<array><data><value><struct>" + member("topic_id", "<string>346</string>")
                + member("post_id", "<string>900</string>") + member("topic_title", base64("Cats at home"))
                + member("short_content", base64("cats sleep")) + "</struct></value></data></array>")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSearchActivity.class)
                .putExtra("melvodex_forum_id", status.getId()).putExtra("extra_channel", "channel_global");
        ForumSearchActivity activity = Robolectric.buildActivity(ForumSearchActivity.class, intent).setup().get();
        // The fragments list is built asynchronously. The Posts page is found by type, not by a
        // fixed index.
        ForumPluginServer.await(() -> activity.fragments != null);
        SearchFragment posts = null;
        for (Object page : activity.fragments) if (page instanceof SearchFragment) posts = (SearchFragment) page;
        activity.viewPager.setCurrentItem(activity.fragments.indexOf(posts));
        // This is an effectively final copy for the lambdas below.
        SearchFragment postsTab = posts;

        // the topic with the post found under it
        activity.performSearch("cats");
        // Adapter position 1 is awaited although items holds one entry, so the adapter shows one
        // row ahead of the items. The keyword check shows the query reached the adapter.
        ForumPluginServer.await(() -> postsTab.recyclerView.findViewHolderForAdapterPosition(1) != null);
        assertEquals("cats", postsTab.adapter.keyword);
        assertEquals(1, postsTab.adapter.items.size());
        // A click on that row's card_reply_layout opens the thread. The started intent's
        // ThreadParams must hold the post's topic id and post id.
        postsTab.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(com.melvodex.base.R.id.card_reply_layout).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        OpenThreadBuilder.ThreadParams thread = opened.getParcelableExtra("forum_thread_params");
        assertEquals("346", thread.topic.getId());
        assertEquals("900", thread.topic.getPostId());

        // a query without hits replaces the old rows
        server.replies.put("search_post", xml(member("result", "<boolean>1</boolean>") + member("posts", "<array><data></data></array>")));
        // The new reply has an empty posts array and no total_post_num.
        activity.performSearch("dogs");
        // The page back at 1 and an empty list together show the second query started over from
        // the first page and dropped the earlier row instead of appending to it.
        ForumPluginServer.await(() -> postsTab.page == 1 && postsTab.adapter.items.isEmpty());
        assertEquals(0, postsTab.adapter.items.size());
    }

    /** A query typed into the search box and sent with the Enter key goes out as typed, with no line break. */
    @Test
    public void enteredQueryIsSentAsTyped() throws Exception {
        server = new ForumPluginServer();
        status = server.signIn();
        server.replies.put("search_topic", xml(member("result", "<boolean>1</boolean>") + member("topics", "<array><data></data></array>")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSearchActivity.class)
                .putExtra("melvodex_forum_id", status.getId()).putExtra("extra_channel", "channel_global");
        ForumSearchActivity activity = Robolectric.buildActivity(ForumSearchActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> activity.querySubject != null);

        activity.searchInput.setText("hello");
        // The cursor goes at the end of the five characters, where typing leaves it.
        activity.searchInput.setSelection(5);
        // Enter is dispatched as a down and an up event, as a key press delivers it.
        activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ForumPluginServer.awaitWithClock(() -> server.bodies.containsKey("search_topic"));

        // The field must still hold the text with no line break added by Enter.
        assertEquals("hello", activity.searchInput.getText().toString());
        assertTrue(server.bodies.get("search_topic"), server.bodies.get("search_topic").contains("<base64>aGVsbG8=</base64>"));
    }

    /** A search in a thread (its menu → Search) asks for that thread's posts alone. */
    @Test
    public void threadSearchAsksForThatThreadsPosts() throws Exception {
        server = new ForumPluginServer();
        // No sign-in is done; forum 4502 is saved so the activity finds it by id.
        server.replies.put("get_config", xml(member("is_open", "<boolean>1</boolean>") + member("guest_okay", "<boolean>1</boolean>")
                + member("advanced_search", "<boolean>1</boolean>")));
        TkForumDaoHelper.save(server.forum(4502));
        // With search_keyword in the intent, the activity searches as it starts. The test calls no
        // performSearch and only waits for the request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSearchActivity.class).putExtra("melvodex_forum_id", 4502)
                .putExtra("thread_id", "345").putExtra("extra_channel", "channel_thread").putExtra("search_keyword", "cats");
        Robolectric.buildActivity(ForumSearchActivity.class, intent).setup();
        ForumPluginServer.await(() -> server.request("search") != null);

        String sent = server.request("search");
        assertNotNull(server.calls.toString(), sent);
        // The request must carry threadid with the thread id 345 as a string.
        assertTrue(sent, sent.matches("(?s).*<name>threadid</name>\\s*<value><string>345</string>.*"));
    }

    /** A subforum's Titles page asks for that subforum's titles alone. */
    @Test
    public void titlesTabSearchesTitlesAlone() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", xml(member("is_open", "<boolean>1</boolean>") + member("guest_okay", "<boolean>1</boolean>")
                + member("advanced_search", "<boolean>1</boolean>")));
        TkForumDaoHelper.save(server.forum(4503));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSearchActivity.class).putExtra("melvodex_forum_id", 4503)
                .putExtra("subforum_id", "11").putExtra("extra_channel", "channel_subforum");
        ForumSearchActivity activity = Robolectric.buildActivity(ForumSearchActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> activity.querySubject != null);
        // Page index 2 is the Titles page the test switches to before searching.
        activity.viewPager.setCurrentItem(2);
        activity.performSearch("books");
        ForumPluginServer.await(() -> server.request("search") != null);

        String sent = server.request("search");
        assertNotNull(server.calls.toString(), sent);
        // The lookahead requires titleonly with int 1 anywhere in the body, and the main pattern
        // requires forumid 11, so the two may come in either order.
        assertTrue(sent, sent.matches("(?s)(?=.*<name>titleonly</name>\\s*<value><int>1</int>).*<name>forumid</name>\\s*<value><string>11</string>.*"));
    }

    /**
     * This returns false while the adapter has no item list yet. It returns true at the first
     * Topic, whatever other rows sit with it.
     */
    private static boolean hasTopic(List items) {
        if (items == null) return false;
        for (Object o : items) if (o instanceof Topic) return true;
        return false;
    }
}
