package com.syledor.tapatalkpro.forum.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.postlib.model.Topic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.forum.ForumPluginServer;
import app.forum.search.ForumSearchPresenter;

/** A topic search in a subforum, opened as the subforum menu opens it, sent to the forum's plugin on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ForumSearchActivityTest {

    private ForumPluginServer server;

    @After
    public void stop() {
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
        server = new ForumPluginServer();
        server.replies.put("search_topic", ForumPluginServer.xml("<member><name>total_topic_num</name><value><int>1</int></value></member>"
                + "<member><name>topics</name><value><array><data><value><struct>"
                + "<member><name>topic_id</name><value><string>345</string></value></member>"
                + "<member><name>forum_id</name><value><string>5</string></value></member>"
                + "<member><name>topic_title</name><value><base64>SGVsbG8gdGhlcmU=</base64></value></member>"
                + "</struct></value></data></array></value></member>"));
        server.replies.put("get_config", ForumPluginServer.xml("<member><name>result</name><value><boolean>1</boolean></value></member>"
                + "<member><name>version</name><value><string>dev</string></value></member>"
                + "<member><name>api_level</name><value><string>4</string></value></member>"
                + "<member><name>is_open</name><value><boolean>1</boolean></value></member>"
                + "<member><name>guest_okay</name><value><boolean>1</boolean></value></member>"
                + "<member><name>guest_search</name><value><boolean>1</boolean></value></member>"));

        MelvodexForum forum = server.forum(97);
        forum.setFavorite(true);
        // As TkAccountManager.saveAccount stores a followed forum.
        TkAccountManager.getInstance().updateForumMap(forum, false);
        TkForumDaoHelper.save(forum);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSearchActivity.class)
                .putExtra("melvodex_forum_id", 97).putExtra("subforum_id", "5").putExtra("extra_recommend", false)
                .putExtra("extra_hint", "Bikes").putExtra("extra_channel", "channel_subforum");
        ForumSearchActivity activity = Robolectric.buildActivity(ForumSearchActivity.class, intent).setup().get();
        for (int i = 0; i < 750 && activity.querySubject == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(server.calls.toString(), activity.querySubject);

        activity.performSearch("hello");
        ForumSearchPresenter topics = (ForumSearchPresenter) activity.fragments.get(0);
        for (int i = 0; i < 750 && (topics.adapter == null || !hasTopic(topics.adapter.items)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String sent = server.bodies.get("search_topic");
        assertNotNull(server.calls.toString(), sent);
        assertTrue(sent, sent.contains("<base64>aGVsbG8=</base64>"));
        Topic topic = null;
        for (Object o : topics.adapter.items) if (o instanceof Topic) topic = (Topic) o;
        assertNotNull(String.valueOf(topics.adapter.items), topic);
        assertEquals("345", topic.getId());
        assertEquals("Hello there", topic.getTitle());
    }

    private static boolean hasTopic(List items) {
        if (items == null) return false;
        for (Object o : items) if (o instanceof Topic) return true;
        return false;
    }
}
