package com.melvodex.postlib.action;

import static com.melvodex.base.network.engine.LoopbackForum.base64;
import static com.melvodex.base.network.engine.LoopbackForum.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.LoopbackForum;
import com.melvodex.postlib.model.BBcodeUtil;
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
    private LoopbackForum forum;
    private ForumStatus status;

    @Before
    public void start() throws Exception {
        forum = new LoopbackForum();
        status = forum.forumStatus();
        forum.replies.put("get_thread", member("topic_id", "<string>345</string>")
                + member("topic_title", base64("Hello"))
                + member("posts", "<array><data><value><struct>"
                + member("post_id", "<string>11</string>")
                + member("post_author_name", base64("ann"))
                + member("post_content", base64("[b]Bold[/b] words[quote]inner[/quote]"))
                + "</struct></value></data></array>"));
    }

    @After
    public void stop() {
        forum.stop();
    }

    @Test
    public void threadPageIsParsedIntoPosts() throws Exception {
        List<Topic> topics = new CopyOnWriteArrayList<>();
        new ThreadActions(status, RuntimeEnvironment.getApplication()).rxGetThreadByPage("345", 0, 9).subscribe(topics::add);
        LoopbackForum.await(() -> !topics.isEmpty());

        String body = forum.bodies.get(0);
        assertTrue(body, body.contains("<methodName>get_thread</methodName>"));
        assertTrue(body, body.matches("(?s).*345.*<int>0</int>.*<int>9</int>.*"));
        Topic topic = topics.get(0);
        assertEquals("Hello", topic.getTitle());
        PostData post = topic.getPostDatas().get(0);
        assertEquals("11", post.getPostId());
        assertEquals("[b]Bold[/b] words[quote]inner[/quote]", post.getPostContent());
        List<BBcodeUtil.BBElement> blocks = post.getPosts();
        assertTrue(blocks.get(0).getValue().contains("Bold"));
        assertEquals(BBcodeUtil.TYPE_QUOTE, blocks.get(blocks.size() - 1).getType());
    }

    /** The poll_update refresh of a thread asks for its first ten posts. */
    @Test
    public void firstPageRefreshAsksForPostsZeroToNine() throws Exception {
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
        LoopbackForum.await(() -> !topics.isEmpty());

        assertTrue(forum.bodies.get(0), forum.bodies.get(0).matches("(?s).*345.*<int>0</int>.*<int>9</int>.*"));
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
        new ThreadActions(status, RuntimeEnvironment.getApplication()).deleteMultiPost(2, "spam", posts).subscribe(results::add);
        LoopbackForum.await(() -> !results.isEmpty() && forum.bodies.size() == 2);

        assertEquals(Boolean.TRUE, results.get(0));
        String all = String.join("\n", forum.bodies);
        assertTrue(all, all.contains("<methodName>m_delete_post</methodName>"));
        assertTrue(all, all.matches("(?s).*>11<.*<int>2</int>.*c3BhbQ==.*"));
        assertTrue(all, all.matches("(?s).*>12<.*<int>2</int>.*c3BhbQ==.*"));
    }

    @Test
    public void refusedThreadReportsServerText() throws Exception {
        forum.replies.put("get_thread", member("result", "<boolean>0</boolean>") + member("result_text", base64("No access")));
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
        LoopbackForum.await(() -> !errors.isEmpty());

        assertEquals("No access", errors.get(0));
    }

    @Test
    public void reportPostSendsReason() throws Exception {
        new ThreadActions(status, RuntimeEnvironment.getApplication()).reportPost("rude", "11", null);
        LoopbackForum.await(() -> !forum.bodies.isEmpty());

        String body = forum.bodies.get(0);
        assertTrue(body, body.matches("(?s).*<methodName>report_post</methodName>.*>11<.*cnVkZQ==.*"));
    }
}
