package com.melvodex.base.network.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.CryptoUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The forum's login routes against a plugin served on the loopback interface. */
@RunWith(RobolectricTestRunner.class)
public class ForumLoginOrSignActionTest {

    private HttpServer server;
    private final AtomicReference<String> body = new AtomicReference<>();
    private final AtomicReference<String> outcome = new AtomicReference<>();

    @After
    public void stop() {
        if (server != null) server.stop(0);
        MelvodexId.getInstance().saveMelvodexIdData(MelvodexId.KEY_AUID, -1);
        MelvodexId.getInstance().saveMelvodexIdData(MelvodexId.KEY_TOKEN, "");
    }

    /** A refused login reports the forum's text and status ("98": not activated) and leaves the session logged out. */
    @Test
    public void refusedLoginReportsForumReason() throws Exception {
        ForumStatus status = forum("<member><name>result</name><value><boolean>0</boolean></value></member>"
                + "<member><name>result_text</name><value><base64>V3JvbmcgcGFzc3dvcmQ=</base64></value></member>"
                + "<member><name>status</name><value><string>98</string></value></member>");
        status.setLogin(true);
        new ForumLoginOrSignAction(RuntimeEnvironment.getApplication(), status, MelvodexEngine.CallMethod.SNC)
                .loginForum("alice", "bad", true, false, false, callBack(), null);

        assertTrue(body.get().contains("<methodName>login</methodName>"));
        assertEquals("error Wrong password 98", outcome.get());
        assertFalse(status.isLogin());
    }

    /** sign_in proves the Melvodex ID with its token and md5("fid|auid|email"). */
    @Test
    public void signInSendsMelvodexIdProof() throws Exception {
        MelvodexId id = MelvodexId.getInstance();
        id.saveMelvodexIdData(MelvodexId.KEY_AUID, 5);
        id.saveMelvodexIdData(MelvodexId.KEY_TOKEN, "tok");
        id.saveMelvodexIdData(MelvodexId.KEY_EMAIL, "alice@example.com");
        ForumStatus status = forum("<member><name>result</name><value><boolean>1</boolean></value></member>"
                + "<member><name>user_id</name><value><string>8</string></value></member>");
        new ForumLoginOrSignAction(RuntimeEnvironment.getApplication(), status, MelvodexEngine.CallMethod.SNC)
                .signForum("alice", null, true, false, null, callBack(), null);

        assertTrue(body.get().contains("<methodName>sign_in</methodName>"));
        assertTrue(body.get().contains("tok"));
        assertTrue(body.get().contains(CryptoUtil.getMD5("77|5|alice@example.com")));
        assertEquals("ok", outcome.get());
        assertTrue(status.isLogin());
        assertEquals("8", status.getUserId());
    }

    private ForumLoginOrSignAction.ActionCallBack callBack() {
        return new ForumLoginOrSignAction.ActionCallBack() {
            @Override
            public void actionSuccessBack(ForumStatus forumStatus) {
                outcome.set("ok");
            }

            @Override
            public void actionErrorBack(int resultReason, String errorMessage, String errorCode) {
                outcome.set("error " + errorMessage + " " + errorCode);
            }
        };
    }

    private ForumStatus forum(String members) throws Exception {
        final byte[] reply = ("<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>"
                + members + "</struct></value></param></params></methodResponse>").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            body.set(readAll(exchange.getRequestBody()));
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream os = exchange.getResponseBody();
            os.write(reply);
            os.close();
        });
        server.start();
        MelvodexForum forum = new MelvodexForum();
        forum.setId(77);
        forum.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/forum");
        forum.setFolder("mobiquo");
        forum.setExt("php");
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = forum;
        status.setApiLevel(4);
        return status;
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
