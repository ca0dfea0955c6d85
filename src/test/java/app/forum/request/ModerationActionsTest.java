package app.forum.request;

import static com.melvodex.base.network.engine.LoopbackForum.base64;
import static com.melvodex.base.network.engine.LoopbackForum.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.LoopbackForum;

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
    private LoopbackForum forum;
    private ForumStatus status;
    private Activity activity;

    @Before
    public void start() throws Exception {
        forum = new LoopbackForum();
        status = forum.forumStatus();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        forum.stop();
    }

    @Test
    public void closeTopicSendsCloseFlag() throws Exception {
        new ModerationActions(activity, status, 1).closeTopic("345", true);
        LoopbackForum.await(() -> !forum.bodies.isEmpty());

        String body = forum.bodies.get(0);
        assertTrue(body, body.contains("<methodName>m_close_topic</methodName>"));
        assertTrue(body, body.matches("(?s).*>345<.*<int>2</int>.*"));
    }

    @Test
    public void deletePostReportsServerResult() throws Exception {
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
        new ModerationActions(status, activity, callback).deletePost("11", "", false);
        LoopbackForum.await(() -> outcome.size() == 1);
        assertEquals("ok", outcome.get(0));
        String body = forum.bodies.get(0);
        assertTrue(body, body.contains("<methodName>m_delete_post</methodName>"));
        assertTrue(body, body.matches("(?s).*>11<.*<int>1</int>.*"));

        forum.replies.put("m_delete_post", member("result", "<boolean>0</boolean>") + member("result_text", base64("No permission")));
        new ModerationActions(status, activity, callback).deletePost("11", "", true);
        LoopbackForum.await(() -> outcome.size() == 2);
        assertEquals("No permission", outcome.get(1));
        assertTrue(forum.bodies.get(1), forum.bodies.get(1).matches("(?s).*>11<.*<int>2</int>.*"));
    }
}
