/*
 * Builds a session for forum 79 on a ForumPluginServer and asks SubscribeSubForumAction to follow
 * subforum 10. It then checks the XML-RPC body the server recorded for subscribe_forum. stop()
 * shuts the server down after each test.
 */
package com.melvodex.base.network.action;

import static org.junit.Assert.assertTrue;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forum.ForumPluginServer;

/** Following a subforum sends subscribe_forum with its id to the forum. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeSubForumActionTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void subscribeSendsSubscribeForum() throws Exception {
        server = new ForumPluginServer();
        ForumStatus status = server.forumStatus(79);
        Subforum subforum = new Subforum();
        subforum.setSubforumId("10");
        subforum.setCanSubscribe(true);

        new SubscribeSubForumAction(RuntimeEnvironment.getApplication()).subscribeSubForumByForum(status, subforum);

        // subscribeSubForumByForum is not waited on for the request, so the test waits until the
        // server has recorded the body before asserting.
        ForumPluginServer.await(() -> server.bodies.containsKey("subscribe_forum"));
        assertTrue(server.bodies.get("subscribe_forum").contains("<methodName>subscribe_forum</methodName>"));
        // Matching ">10<" accepts the id inside any value element, whatever its XML-RPC type tag.
        assertTrue(server.bodies.get("subscribe_forum").contains(">10<"));
    }
}
