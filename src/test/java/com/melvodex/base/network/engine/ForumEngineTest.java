/*
 * Runs MelvodexEngine.syncCall against local XML-RPC endpoints. The first test serves a JDK
 * HttpServer that records the query, the mobiquoid header and the body, then answers with a
 * success struct, a login header and a cookie. It checks what was sent, the decoded response map
 * and the cookie stored on the ForumStatus. The second test uses ForumPluginServer to check how a
 * page map becomes index parameters.
 */
package com.melvodex.base.network.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.forum.ForumPluginServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

/** One forum method sent by the engine to a plugin endpoint served on the loopback interface. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ForumEngineTest.TestApp.class)
public class ForumEngineTest {

    /** Only makes the application instance reachable; the app's start-up work is not needed here. */
    public static class TestApp extends TKBaseApplication {
        @Override
        public void onCreate() {
            // The inherited static instance is assigned without super.onCreate, so lookups through
            // that field find this object while nothing else starts.
            instance = this;
        }
    }

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void getUserInfoOverXmlRpc() throws Exception {
        final AtomicReference<String> query = new AtomicReference<>();
        final AtomicReference<String> body = new AtomicReference<>();
        final AtomicReference<String> mobiquoId = new AtomicReference<>();
        // Port 0 lets the system pick a free loopback port; the forum URL below reads the real
        // port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The path is the forum URL's /forum followed by the folder and mobiquo.<ext> set below,
        // so changing setFolder or setExt means changing this context too.
        server.createContext("/forum/mobiquo/mobiquo.php", exchange -> {
            // The handler runs on the server's thread, so captured values go through
            // AtomicReferences for the test thread to read.
            query.set(exchange.getRequestURI().getQuery());
            mobiquoId.set(exchange.getRequestHeaders().getFirst("mobiquoid"));
            body.set(readAll(exchange.getRequestBody()));
            byte[] reply = ("<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>"
                    + "<member><name>result</name><value><boolean>1</boolean></value></member>"
                    + "<member><name>user_id</name><value><int>7</int></value></member>"
                    + "<member><name>username</name><value><base64>dGVzdGVy</base64></value></member>"
                    + "</struct></value></param></params></methodResponse>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.getResponseHeaders().add("Mobiquo_is_login", "true");
            exchange.getResponseHeaders().add("Set-Cookie", "sid=abc123");
            exchange.sendResponseHeaders(200, reply.length);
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
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = forum;

        final AtomicReference<EngineResponse> result = new AtomicReference<>();
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack<Object>() {
            @Override
            public void callBack(EngineResponse<Object> response) {
                result.set(response);
            }
        }, status, RuntimeEnvironment.getApplication());
        ArrayList params = new ArrayList();
        params.add("tester".getBytes(StandardCharsets.UTF_8));
        // result is read straight afterwards, so syncCall is expected to have run the callback
        // before it returns.
        engine.syncCall("get_user_info", params);

        assertEquals("method=get_user_info", query.get());
        assertEquals("4", mobiquoId.get());
        assertTrue(body.get().contains("<methodName>get_user_info</methodName>"));
        // The byte[] parameter goes out as a base64 element rather than a string.
        assertTrue(body.get().contains("<base64>dGVzdGVy</base64>"));
        EngineResponse response = result.get();
        assertTrue(response.isSuccess());
        assertEquals("get_user_info", response.getMethod());
        HashMap map = (HashMap) response.getResponse();
        assertEquals(7, map.get("user_id"));
        // The base64 username comes back as raw bytes, not a String, so it is decoded here.
        assertEquals("tester", new String((byte[]) map.get("username"), StandardCharsets.UTF_8));
        // The reply's Set-Cookie header is stored on the session, keyed by cookie name.
        assertEquals("abc123", status.getCookies().get("sid"));
    }

    /** A page map sent to a forum without JSON support goes out as the first and last index of that page. */
    @Test
    public void pageMapIsSentAsThatPagesIndexes() throws Exception {
        ForumPluginServer forum = new ForumPluginServer();
        try {
            LinkedHashMap params = new LinkedHashMap();
            params.put("boxId", "1");
            // Worked example: page 2 with 20 per page covers indexes 20 to 39, that is (2 - 1) ×
            // 20 and 20 + 20 - 1.
            params.put("page", 2);
            params.put("perPage", 20);
            new MelvodexEngine(new SimpleTryTwiceCallBack<Object>() {
                @Override
                public void callBack(EngineResponse<Object> response) {
                }
            }, forum.forumStatus(), RuntimeEnvironment.getApplication()).syncCall("get_box", params, MelvodexEngine.PluginType.JSON);

            String body = forum.request("get_box");
            // The (?s) flag lets .* span line breaks, and the pattern fixes the order: box id,
            // then first index, then last index. The body itself is the failure message.
            assertTrue(body, body.matches("(?s).*<string>1</string>.*<int>20</int>.*<int>39</int>.*"));
        } finally {
            forum.stop();
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
