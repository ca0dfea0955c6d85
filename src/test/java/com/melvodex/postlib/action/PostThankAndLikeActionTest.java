package com.melvodex.postlib.action;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.LoopbackForum;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Like and thank taps on a post in the thread, as PostData hands them to PostThankAndLikeAction. */
@RunWith(RobolectricTestRunner.class)
public class PostThankAndLikeActionTest {
    private LoopbackForum forum;
    private ForumStatus status;
    private Activity activity;
    private PostData post;

    @Before
    public void start() throws Exception {
        forum = new LoopbackForum();
        status = forum.forumStatus();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        post = new PostData();
        post.setPostId("11");
    }

    @After
    public void stop() {
        forum.stop();
    }

    @Test
    public void likeSendsLikePost() throws Exception {
        post.discussionviewLikeAction(activity, status, new Topic());
        LoopbackForum.await(() -> !forum.bodies.isEmpty());

        String body = forum.bodies.get(0);
        assertTrue(body, body.matches("(?s).*<methodName>like_post</methodName>.*>11<.*"));
        assertTrue(post.isLike());
    }

    @Test
    public void thankSendsThankPost() throws Exception {
        post.discussionviewThankAction(activity, status);
        LoopbackForum.await(() -> !forum.bodies.isEmpty());

        String body = forum.bodies.get(0);
        assertTrue(body, body.matches("(?s).*<methodName>thank_post</methodName>.*>11<.*"));
        assertTrue(post.isThank());
    }
}
