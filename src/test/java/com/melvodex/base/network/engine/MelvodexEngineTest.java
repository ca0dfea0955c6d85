/*
 * Checks how MelvodexEngine reports replies that are not a plain success. call() starts a fresh
 * loopback HttpServer that answers every request with one fixed status and body, then points a
 * forum 99 session at it. It runs get_topic through syncCall and returns the response the callback
 * captured. Each test then checks the failure, the method name or the error text. The last test
 * uses a ForumPluginServer instead, to see a relogin attempt.
 */
package com.melvodex.base.network.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.forum.ForumPluginServer;

/** A forum reply that is not a plain success reaches the caller's callback as a failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ForumEngineTest.TestApp.class)
public class MelvodexEngineTest {

    /**
     * Only the server of the latest call() is kept, and stop() shuts that one down after each
     * test.
     */
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    private EngineResponse call(int status, String body) throws Exception {
        // The default is a logged-out session.
        return call(status, body, false);
    }

    private EngineResponse call(int status, String body, boolean signedIn) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/forum/mobiquo/mobiquo.php", exchange -> {
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            // Every reply claims a logged-out session through the Mobiquo_is_login header,
            // whatever signedIn says.
            exchange.getResponseHeaders().add("Mobiquo_is_login", "false");
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream os = exchange.getResponseBody();
            os.write(reply);
            os.close();
        });
        server.start();
        MelvodexForum forum = new MelvodexForum();
        forum.setId(99);
        forum.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/forum");
        forum.setFolder("mobiquo");
        forum.setExt("php");
        ForumStatus forumStatus = new ForumStatus(RuntimeEnvironment.getApplication());
        forumStatus.melvodexForum = forum;
        // signedIn only sets the session flag; no user name or password is stored on the forum.
        forumStatus.setLogin(signedIn);
        final AtomicReference<EngineResponse> result = new AtomicReference<>();
        new MelvodexEngine(new SimpleTryTwiceCallBack<Object>() {
            @Override
            public void callBack(EngineResponse<Object> response) {
                result.set(response);
            }
        }, forumStatus, RuntimeEnvironment.getApplication()).syncCall("get_topic", new ArrayList());
        // A null here means syncCall returned without delivering any response to the callback.
        assertNotNull(result.get());
        return result.get();
    }

    @Test
    public void faultReplyIsAFailure() throws Exception {
        EngineResponse response = call(200, "<?xml version=\"1.0\"?><methodResponse><fault><value><struct>"
                + "<member><name>faultCode</name><value><int>4</int></value></member>"
                + "<member><name>faultString</name><value><string>No such method</string></value></member>"
                + "</struct></value></fault></methodResponse>");
        assertFalse(response.isSuccess());
        assertEquals("get_topic", response.getMethod());
    }

    @Test
    public void httpErrorIsAFailure() throws Exception {
        // A 500 status with a body that is not XML-RPC must still produce a failed response rather
        // than no response.
        EngineResponse response = call(500, "oops");
        assertFalse(response.isSuccess());
    }

    @Test
    public void resultFalseIsAFailureWithItsText() throws Exception {
        EngineResponse response = call(200, ForumPluginServer.xml(ForumPluginServer.member("result", "<boolean>0</boolean>")
                + ForumPluginServer.member("result_text", ForumPluginServer.base64("Login first"))));
        assertFalse(response.isSuccess());
        // The base64 result_text becomes the response's error message.
        assertEquals("Login first", response.getErrorMessage());
    }

    @Test
    public void loggedOutSessionWithoutStoredUserStillAnswers() throws Exception {
        // The session is flagged as logged in while the reply says it is not and no user is
        // stored. The test only asks that the caller still gets a response for get_topic.
        EngineResponse response = call(200, ForumPluginServer.OK, true);
        assertEquals("get_topic", response.getMethod());
    }

    /** A reply that shows the session lost makes the engine log in again; when that login fails the caller still gets an answer. */
    @Test
    public void failedReloginStillAnswersTheCaller() throws Exception {
        ForumPluginServer forum = new ForumPluginServer();
        try {
            // Only get_inbox_stat has a reply registered; no reply is set up for login.
            forum.replies.put("get_inbox_stat", ForumPluginServer.OK);
            ForumStatus status = forum.forumStatus();
            // A stored user name and password give the engine credentials to log in again with.
            status.melvodexForum.setUserName("tester");
            status.melvodexForum.setPassword("secret");
            final AtomicReference<EngineResponse> result = new AtomicReference<>();
            new MelvodexEngine(new SimpleTryTwiceCallBack<Object>() {
                @Override
                public void callBack(EngineResponse<Object> response) {
                    result.set(response);
                }
            }, status, RuntimeEnvironment.getApplication()).syncCall("get_inbox_stat", new ArrayList());

            // The list of calls the server saw is the failure message, showing what was sent when
            // no login arrived.
            assertTrue(forum.calls.toString(), forum.request("login") != null);
            assertNotNull(result.get());
        } finally {
            forum.stop();
        }
    }
}
