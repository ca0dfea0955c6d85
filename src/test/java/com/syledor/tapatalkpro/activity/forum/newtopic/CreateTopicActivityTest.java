package com.syledor.tapatalkpro.activity.forum.newtopic;

import static com.melvodex.base.network.engine.LoopbackForum.base64;
import static com.melvodex.base.network.engine.LoopbackForum.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.LoopbackAccount;
import com.melvodex.base.network.engine.LoopbackForum;
import com.melvodex.postlib.model.Topic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.download.ActivityTransitions;
import app.resources2.ViewIds;

/** The editor started as its launchers start it sends new_topic / reply_post to the forum and closes on success. */
@RunWith(RobolectricTestRunner.class)
public class CreateTopicActivityTest {
    private LoopbackForum forum;
    private ForumStatus status;
    private Activity from;

    @Before
    public void setUp() throws Exception {
        forum = new LoopbackForum();
        status = LoopbackAccount.signIn(forum);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        forum.stop();
    }

    @Test
    public void newTopicIsSentToTheSubforum() throws Exception {
        forum.replies.put("get_topic", member("result", "<boolean>1</boolean>") + member("can_post", "<boolean>1</boolean>"));
        forum.replies.put("new_topic", member("result", "<boolean>1</boolean>") + member("topic_id", "<string>555</string>"));
        Subforum subforum = new Subforum();
        subforum.setSubforumId("12");
        subforum.setName("General");
        CreateTopicActivity.startCreateTopic(from, status, subforum, false, null, CreateTopicActivity.REQUEST_CODE, 1);
        CreateTopicActivity activity = start(shadowOf(from).getNextStartedActivity());
        LoopbackForum.await(() -> LoopbackAccount.request(forum, "get_topic") != null);

        activity.titleInput.setText("Hello title");
        activity.contentInput.setText("First post body");
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        LoopbackForum.await(activity::isFinishing);

        String body = LoopbackAccount.request(forum, "new_topic");
        assertNotNull(body);
        assertTrue(body, body.matches("(?s).*<string>12</string>.*" + base64("Hello title") + ".*" + base64("First post body") + ".*"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void replyIsSentToTheTopicAndHandedBack() throws Exception {
        forum.replies.put("reply_post", member("result", "<boolean>1</boolean>") + member("post_content", base64("Reply body")));
        Topic topic = new Topic();
        topic.setId("345");
        topic.setForumId("12");
        topic.setTitle("Hello");
        ActivityTransitions.openReplyEditor(from, status, topic, "", "", 0, true);
        CreateTopicActivity activity = start(shadowOf(from).getNextStartedActivity());

        activity.contentInput.setText("Reply body");
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        LoopbackForum.await(activity::isFinishing);

        String body = LoopbackAccount.request(forum, "reply_post");
        assertNotNull(body);
        assertTrue(body, body.matches("(?s).*<string>12</string>.*<string>345</string>.*" + base64("Reply body") + ".*"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getSerializableExtra("post"));
    }

    private static CreateTopicActivity start(Intent intent) {
        assertEquals(CreateTopicActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CreateTopicActivity.class, intent).setup().get();
    }
}
