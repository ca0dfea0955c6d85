/*
 * Fires the like and thank actions of a PostData against a local ForumPluginServer whose replies
 * map answers OK to like_post and thank_post. Each test waits until the server has logged a call.
 * It then checks that the XML-RPC body names the method and carries post id 11, and that the
 * post's own flag was set.
 */
package com.melvodex.postlib.action;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import app.forum.ForumPluginServer;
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
    /**
     * A fresh server is built before each test and stopped after it, so calls from one test never
     * show up in another.
     */
    private ForumPluginServer forum;
    private ForumStatus status;
    private Activity activity;
    private PostData post;

    @Before
    public void start() throws Exception {
        forum = new ForumPluginServer();
        forum.replies.put("like_post", ForumPluginServer.OK);
        forum.replies.put("thank_post", ForumPluginServer.OK);
        // The status comes from the server, so actions sent through it reach this server.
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
        // The request arrives on another thread, so the test polls until the server has logged it.
        ForumPluginServer.await(() -> !forum.calls.isEmpty());

        String body = forum.calls.get(0);
        // (?s) lets .* cross newlines. >11< finds the post id as element text whatever value type
        // wraps it.
        assertTrue(body, body.matches("(?s).*<methodName>like_post</methodName>.*>11<.*"));
        // The flag is read after the call, so the action has to set it on the PostData itself.
        assertTrue(post.isLike());
    }

    @Test
    public void thankSendsThankPost() throws Exception {
        post.discussionviewThankAction(activity, status);
        ForumPluginServer.await(() -> !forum.calls.isEmpty());

        String body = forum.calls.get(0);
        assertTrue(body, body.matches("(?s).*<methodName>thank_post</methodName>.*>11<.*"));
        assertTrue(post.isThank());
    }
}
