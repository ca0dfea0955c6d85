/*
 * Sends thread loads, post deletion and reports through ThreadActions to a local
 * ForumPluginServer, with canned replies built from its xml, member and base64 helpers. Each test
 * waits for a callback or emission and for the server's call log. It then checks both what
 * ThreadActions reported and the XML-RPC body it sent. One test replaces the get_thread reply with
 * a refusal to check how failures are passed on.
 */
package com.melvodex.postlib.action;

import static app.forum.ForumPluginServer.OK;
import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvodex.base.forum.ForumStatus;
import app.forum.ForumPluginServer;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Thread pages and post moderation sent by ThreadActions to a forum plugin on the loopback interface. */
@RunWith(RobolectricTestRunner.class)
public class ThreadActionsTest {
    /**
     * The server and status are rebuilt before every test, so replaces made to the replies map
     * never reach another test.
     */
    private ForumPluginServer forum;
    private ForumStatus status;

    @Before
    public void start() throws Exception {
        forum = new ForumPluginServer();
        forum.replies.put("m_delete_post", OK);
        forum.replies.put("report_post", OK);
        status = forum.forumStatus();
        // The canned thread has one post whose content is BBCode, sent as base64 the way the
        // server helpers encode text.
        forum.replies.put("get_thread", xml(member("topic_id", "<string>345</string>")
                + member("topic_title", base64("Hello"))
                + member("posts", "<array><data><value><struct>"
                + member("post_id", "<string>11</string>")
                + member("post_author_name", base64("ann"))
                + member("post_content", base64("[b]Bold[/b] words[quote]inner[/quote]"))
                + "</struct></value></data></array>")));
    }

    @After
    public void stop() {
        forum.stop();
    }

    /** The poll_update refresh of a thread asks for its first ten posts. */
    @Test
    public void firstPageRefreshAsksForPostsZeroToNine() throws Exception {
        // The callback may run on another thread, so a CopyOnWriteArrayList gives the test a
        // consistent view.
        List<Topic> topics = new CopyOnWriteArrayList<>();
        new ThreadActions(status, RuntimeEnvironment.getApplication()).getThread("345", 0, 9, new ThreadActions.GetThreadCallback() {
            @Override
            public void onSuccess(Topic topic, String method) {
                topics.add(topic);
            }

            @Override
            public void onFailed(boolean isNeedLogin, String errorMessage, String method) {
            }
        });
        ForumPluginServer.await(() -> !topics.isEmpty());

        // The topic id comes before both bounds, and the bounds are ints in the order 0 then 9.
        assertTrue(forum.calls.get(0), forum.calls.get(0).matches("(?s).*345.*<int>0</int>.*<int>9</int>.*"));
        assertEquals("345", topics.get(0).getId());
    }

    @Test
    public void deleteSelectedPostsSendsOneCallEach() throws Exception {
        PostData a = new PostData();
        a.setPostId("11");
        PostData b = new PostData();
        b.setPostId("12");
        ArrayList<PostData> posts = new ArrayList<>();
        posts.add(a);
        posts.add(b);
        List<Boolean> results = new CopyOnWriteArrayList<>();
        // deleteMultiPost takes the mode, the reason and the posts. subscribe collects each
        // emitted result.
        new ThreadActions(status, RuntimeEnvironment.getApplication()).deleteMultiPost(2, "spam", posts).subscribe(results::add);
        // The test waits for both a result and two logged calls, so the checks below never race
        // the second request.
        ForumPluginServer.await(() -> !results.isEmpty() && forum.calls.size() == 2);

        assertEquals(Boolean.TRUE, results.get(0));
        String all = String.join("\n", forum.calls);
        assertTrue(all, all.contains("<methodName>m_delete_post</methodName>"));
        // In the joined log, each post id must be followed by mode 2 and the encoded reason.
        assertTrue(all, all.matches("(?s).*>11<.*<int>2</int>.*c3BhbQ==.*"));
        assertTrue(all, all.matches("(?s).*>12<.*<int>2</int>.*c3BhbQ==.*"));
    }

    @Test
    public void refusedThreadReportsServerText() throws Exception {
        // This reply replaces the default for this test only: result is false and result_text is
        // base64.
        forum.replies.put("get_thread", xml(member("result", "<boolean>0</boolean>") + member("result_text", base64("No access"))));
        List<String> errors = new CopyOnWriteArrayList<>();
        new ThreadActions(status, RuntimeEnvironment.getApplication()).getThread("345", 0, 9, new ThreadActions.GetThreadCallback() {
            @Override
            public void onSuccess(Topic topic, String method) {
                errors.add("success");
            }

            @Override
            public void onFailed(boolean isNeedLogin, String errorMessage, String method) {
                errors.add(errorMessage);
            }
        });
        ForumPluginServer.await(() -> !errors.isEmpty());

        // onFailed receives result_text decoded as plain text, not the base64 form.
        assertEquals("No access", errors.get(0));
    }

    @Test
    public void reportPostSendsReason() throws Exception {
        new ThreadActions(status, RuntimeEnvironment.getApplication()).reportPost("rude", "11", null);
        ForumPluginServer.await(() -> !forum.calls.isEmpty());

        String body = forum.calls.get(0);
        // The reason is sent base64-encoded after the post id.
        assertTrue(body, body.matches("(?s).*<methodName>report_post</methodName>.*>11<.*cnVkZQ==.*"));
    }
}
