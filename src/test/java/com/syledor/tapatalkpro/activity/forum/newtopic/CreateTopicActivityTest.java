package com.syledor.tapatalkpro.activity.forum.newtopic;

import static app.forum.ForumPluginServer.OK;
import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import app.forum.ForumPluginServer;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.photo_selector.bean.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.syledor.tapatalkpro.forum.thread.ThreadActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.download.ActivityTransitions;
import app.thread.RawPostCallback;
import app.thread.ThreadFragment;
import app.resources2.ViewIds;

/** The editor started as its launchers start it sends new_topic / reply_post / save_raw_post to the forum and closes on success. */
@RunWith(RobolectricTestRunner.class)
public class CreateTopicActivityTest {
    private ForumPluginServer forum;
    private ForumStatus status;
    private Activity from;

    @Before
    public void setUp() throws Exception {
        forum = new ForumPluginServer();
        forum.replies.put("get_topic", OK);
        forum.replies.put("get_thread", OK);
        forum.replies.put("reply_post", OK);
        forum.replies.put("save_raw_post", OK);
        forum.replies.put("subscribe_topic", OK);
        status = forum.signIn();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ForumPluginServer.signOut(status);
        forum.stop();
    }

    @Test
    public void newTopicIsSentToTheSubforum() throws Exception {
        forum.replies.put("get_topic", xml(member("result", "<boolean>1</boolean>") + member("can_post", "<boolean>1</boolean>")));
        forum.replies.put("new_topic", xml(member("result", "<boolean>1</boolean>") + member("topic_id", "<string>555</string>")));
        Subforum subforum = new Subforum();
        subforum.setSubforumId("12");
        subforum.setName("General");
        CreateTopicActivity.startCreateTopic(from, status, subforum, false, null, CreateTopicActivity.REQUEST_CODE, 1);
        CreateTopicActivity activity = start(shadowOf(from).getNextStartedActivity());
        ForumPluginServer.await(() -> forum.request("get_topic") != null);

        activity.titleInput.setText("Hello title");
        activity.contentInput.setText("First post body");
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        ForumPluginServer.await(activity::isFinishing);

        String body = forum.request("new_topic");
        assertNotNull(body);
        assertTrue(body, body.matches("(?s).*<string>12</string>.*" + base64("Hello title") + ".*" + base64("First post body") + ".*"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void unsentTopicIsKeptAsDraftForTheSubforum() {
        Subforum subforum = new Subforum();
        subforum.setSubforumId("12");
        CreateTopicActivity.startCreateTopic(from, status, subforum, false, null, CreateTopicActivity.REQUEST_CODE, 1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        CreateTopicActivity activity = start(intent);
        activity.titleInput.setText("Draft title");
        activity.contentInput.setText("Draft body");
        activity.finish();

        CreateTopicActivity reopened = start(intent);
        assertEquals("Draft title", reopened.titleInput.getText().toString());
        assertEquals("Draft body", reopened.contentInput.getText().toString());
    }

    @Test
    public void replyIsSentToTheTopicAndHandedBack() throws Exception {
        forum.replies.put("reply_post", xml(member("result", "<boolean>1</boolean>") + member("post_content", base64("Reply body"))));
        Topic topic = new Topic();
        topic.setId("345");
        topic.setForumId("12");
        topic.setTitle("Hello");
        ActivityTransitions.openReplyEditor(from, status, topic, "", "", 0, true);
        CreateTopicActivity activity = start(shadowOf(from).getNextStartedActivity());

        activity.contentInput.setText("Reply body");
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        ForumPluginServer.await(activity::isFinishing);

        String body = forum.request("reply_post");
        assertNotNull(body);
        assertTrue(body, body.matches("(?s).*<string>12</string>.*<string>345</string>.*" + base64("Reply body") + ".*"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getSerializableExtra("post"));
    }

    @Test
    public void replyCarriesItsUploadedAttachment() throws Exception {
        forum.replies.put("upload.php", xml(member("result", "<boolean>1</boolean>")
                + member("attachment_id", "<string>a77</string>") + member("group_id", "<string>g2</string>")));
        Topic topic = new Topic();
        topic.setId("345");
        topic.setForumId("12");
        ActivityTransitions.openReplyEditor(from, status, topic, "", "", 0, true);
        CreateTopicActivity activity = start(shadowOf(from).getNextStartedActivity());
        File file = new File(activity.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        Image image = new Image();
        image.setUri(Uri.fromFile(file).toString());
        new CreateTopicUploadResultAction(activity, 2).call(new CreateTopicUploadAction(activity, 1).call(Collections.singletonList(image)));
        ForumPluginServer.await(() -> activity.attachIds.contains("a77"));

        activity.contentInput.setText("See picture");
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        ForumPluginServer.await(activity::isFinishing);
        String body = forum.request("reply_post");
        assertNotNull(body);
        assertTrue(body, body.matches("(?s).*" + base64("See picture") + ".*<string>a77</string>.*<string>g2</string>.*"));
    }

    @Test
    public void editedPostIsSavedUnderItsId() throws Exception {
        forum.replies.put("get_raw_post", xml(member("result", "<boolean>1</boolean>") + member("post_id", "<string>77</string>")
                + member("post_title", base64("Old title")) + member("post_content", base64("Old text"))));
        OpenThreadBuilder builder = new OpenThreadBuilder(from, status.getId(), OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST);
        Topic topic = new Topic();
        topic.setId("345");
        topic.setForumId("12");
        builder.setTopic(topic);
        builder.create();
        ThreadActivity thread = Robolectric.buildActivity(ThreadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ThreadFragment fragment = thread.threadFragment;
        ForumPluginServer.await(() -> fragment.forumStatus != null && fragment.topic != null);

        PostData post = new PostData();
        post.setPostId("77");
        new ThreadActions(fragment.forumStatus, thread).getRawPost("77", new RawPostCallback(fragment, post));
        ForumPluginServer.await(() -> shadowOf(thread).peekNextStartedActivity() != null);
        CreateTopicActivity activity = start(shadowOf(thread).getNextStartedActivity());
        assertEquals("Old text", activity.contentInput.getText().toString());
        activity.contentInput.setText("New text");
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        ForumPluginServer.await(activity::isFinishing);

        String body = forum.request("save_raw_post");
        assertNotNull(body);
        assertTrue(body, body.matches("(?s).*<string>77</string>.*" + base64("Old title") + ".*" + base64("New text") + ".*"));
        assertTrue(activity.isFinishing());
    }

    private static CreateTopicActivity start(Intent intent) {
        assertEquals(CreateTopicActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CreateTopicActivity.class, intent).setup().get();
    }
}
