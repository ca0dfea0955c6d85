package com.syledor.tapatalkpro.activity.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Forum profile → Change password: old and new go to the forum's update_password; the account keeps the new one. */
@RunWith(RobolectricTestRunner.class)
public class ManagePasswordAndEmailActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        TkAccountManager.getInstance().removeAllAccount();
    }

    @Test
    public void changePasswordIsSentAndKept() throws Exception {
        final AtomicReference<String> body = new AtomicReference<>();
        final CountDownLatch answered = new CountDownLatch(1);
        final byte[] reply = ("<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>"
                + "<member><name>result</name><value><boolean>1</boolean></value></member>"
                + "</struct></value></param></params></methodResponse>").getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            body.set(readAll(exchange.getRequestBody()));
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream os = exchange.getResponseBody();
            os.write(reply);
            os.close();
            answered.countDown();
        });
        server.start();
        MelvodexForum forum = new MelvodexForum();
        forum.setId(654);
        forum.setName("Loop forum");
        forum.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/forum");
        forum.setFolder("mobiquo");
        forum.setExt("php");
        forum.setUserName("alice");
        forum.setUnEncodePassword("oldpass", false);
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = forum;
        status.setApiLevel(4);
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ManagePasswordAndEmailActivity.start(host, 654, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ManagePasswordAndEmailActivity page = Robolectric.buildActivity(ManagePasswordAndEmailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        profile.ChangePasswordFragment form = (profile.ChangePasswordFragment) page.getSupportFragmentManager().getFragments().get(0);
        form.oldPasswordEt.setText("oldpass");
        form.newPasswordEt.setText("newpass");
        form.confirmPasswordEt.setText("newpass");
        form.submitButton.performClick();

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        for (int i = 0; i < 300 && (!page.isFinishing() || TkAccountManager.getInstance().getAccountById(654) == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(body.get().contains("<methodName>update_password</methodName>"));
        assertTrue(body.get().contains("<base64>b2xkcGFzcw==</base64>"));
        assertTrue(body.get().contains("<base64>bmV3cGFzcw==</base64>"));
        assertTrue(page.isFinishing());
        MelvodexForum saved = TkAccountManager.getInstance().getAccountById(654);
        assertNotNull(saved);
        assertEquals("newpass", saved.getPassword());
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
