/*
 * Sends moderation requests through ModerationActions to a local ForumPluginServer and checks the
 * XML bodies the server logs. start() gives each test a fresh server with OK replies for
 * m_close_topic and m_delete_post, a ForumStatus for that server, and a plain Activity.
 * ModerationActions is built two ways: with an int, and with a BanCallback. The tests wait on
 * forum.calls or on the callback's outcome list before asserting.
 */
package app.forum.request;

import static app.forum.ForumPluginServer.OK;
import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import app.forum.ForumPluginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import moderation.BanCallback;

/** Topic and post moderation as the thread screen sends it through ModerationActions. */
@RunWith(RobolectricTestRunner.class)
public class ModerationActionsTest {
    private ForumPluginServer forum;
    private ForumStatus status;
    private Activity activity;

    @Before
    public void start() throws Exception {
        forum = new ForumPluginServer();
        forum.replies.put("m_close_topic", OK);
        forum.replies.put("m_delete_post", OK);
        status = forum.forumStatus();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        forum.stop();
    }

    @Test
    public void closeTopicSendsCloseFlag() throws Exception {
        // Closing topic 345 with true must send the topic id followed by int 2.
        new ModerationActions(activity, status, 1).closeTopic("345", true);
        ForumPluginServer.await(() -> !forum.calls.isEmpty());

        String body = forum.calls.get(0);
        assertTrue(body, body.contains("<methodName>m_close_topic</methodName>"));
        // (?s) lets the dot match newlines in the multi-line body, and the pattern requires 345 to
        // appear before <int>2</int>.
        assertTrue(body, body.matches("(?s).*>345<.*<int>2</int>.*"));
    }

    @Test
    public void deletePostReportsServerResult() throws Exception {
        // A concurrent list lets the callback add entries from whatever thread it runs on while
        // the test polls its size.
        List<String> outcome = new CopyOnWriteArrayList<>();
        BanCallback callback = new BanCallback() {
            @Override
            public void onSuccess() {
                outcome.add("ok");
            }

            @Override
            public void onFailure(String error) {
                outcome.add(error);
            }
        };
        // With false, the body carries int 1 after post id 11, and the OK reply must reach
        // onSuccess.
        new ModerationActions(status, activity, callback).deletePost("11", "", false);
        ForumPluginServer.await(() -> outcome.size() == 1);
        assertEquals("ok", outcome.get(0));
        String body = forum.calls.get(0);
        assertTrue(body, body.contains("<methodName>m_delete_post</methodName>"));
        assertTrue(body, body.matches("(?s).*>11<.*<int>1</int>.*"));

        // The reply is replaced before the second call: result false with a base64 result_text,
        // which must reach onFailure as plain text.
        forum.replies.put("m_delete_post", xml(member("result", "<boolean>0</boolean>") + member("result_text", base64("No permission"))));
        // With true, the body carries int 2. This second request is logged at index 1.
        new ModerationActions(status, activity, callback).deletePost("11", "", true);
        ForumPluginServer.await(() -> outcome.size() == 2);
        assertEquals("No permission", outcome.get(1));
        assertTrue(forum.calls.get(1), forum.calls.get(1).matches("(?s).*>11<.*<int>2</int>.*"));
    }
}
