package com.syledor.tapatalkpro.activity.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.ForumUser;
import com.melvodex.base.model.MelvodexForum;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.resources2.ViewIds;
import profile.ProfileFragment;

/** A forum user's profile, opened for a followed forum, is loaded with get_user_info from the forum's plugin. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Accounts live in a singleton and the database for the whole run: later tests start without them. */
    @After
    public void forgetAccounts() {
        TkAccountManager.getInstance().removeAllAccount();
        TkForumDaoHelper.getForumDao().deleteAll();
    }

    @Test
    public void profileShowsUserFromGetUserInfo() throws Exception {
        final List<String> methods = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/forum/mobiquo/mobiquo.php", exchange -> {
            String body = readAll(exchange.getRequestBody());
            String method = body.replaceAll("(?s).*<methodName>([^<]*)</methodName>.*", "$1");
            methods.add(method);
            String struct = "get_user_info".equals(method)
                    ? "<member><name>user_id</name><value><string>31</string></value></member>"
                    + "<member><name>username</name><value><base64>YW5uZQ==</base64></value></member>"
                    + "<member><name>post_count</name><value><int>12</int></value></member>"
                    : "<member><name>result</name><value><boolean>1</boolean></value></member>"
                    + "<member><name>version</name><value><string>dev</string></value></member>"
                    + "<member><name>api_level</name><value><string>4</string></value></member>"
                    + "<member><name>is_open</name><value><boolean>1</boolean></value></member>"
                    + "<member><name>guest_okay</name><value><boolean>1</boolean></value></member>";
            byte[] reply = ("<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>" + struct
                    + "</struct></value></param></params></methodResponse>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream os = exchange.getResponseBody();
            os.write(reply);
            os.close();
        });
        server.start();

        MelvodexForum forum = new MelvodexForum();
        forum.setId(98);
        forum.setName("Loop Forum");
        forum.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/forum");
        forum.setFolder("mobiquo");
        forum.setExt("php");
        forum.setFavorite(true);
        // As TkAccountManager.saveAccount stores a followed forum.
        TkAccountManager.getInstance().updateForumMap(forum, false);
        TkForumDaoHelper.save(forum);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfilesActivity.class)
                .putExtra("melvodex_forum_id", 98).putExtra("username", "anne").putExtra("userId", "31");
        ProfilesActivity activity = Robolectric.buildActivity(ProfilesActivity.class, intent).setup().get();
        ProfileFragment fragment = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        assertNotNull(fragment);

        for (int i = 0; i < 750 && fragment.forumUser == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(methods.toString(), methods.contains("get_user_info"));
        ForumUser user = fragment.forumUser;
        assertNotNull(methods.toString(), user);
        assertEquals("anne", user.getName());
        assertEquals(12, user.getPostCount());
        assertTrue(fragment.profileAdapter.getItems().contains(user));
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
