package app.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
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

import adapter.LoadState;
import rx.Emitter;
import rx.Observable;

/** A member search in a forum, as SearchUserFragment starts it, sent to a plugin on the loopback interface. */
@RunWith(RobolectricTestRunner.class)
public class UserSearchActionTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void searchUserListsMembers() throws Exception {
        final AtomicReference<String> body = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/forum/mobiquo/mobiquo.php", exchange -> {
            body.set(readAll(exchange.getRequestBody()));
            byte[] reply = ("<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>"
                    + "<member><name>list</name><value><array><data>"
                    + "<value><struct><member><name>user_id</name><value><string>31</string></value></member>"
                    + "<member><name>username</name><value><base64>YW5uZQ==</base64></value></member></struct></value>"
                    + "<value><struct><member><name>user_id</name><value><string>32</string></value></member>"
                    + "<member><name>user_name</name><value><base64>YW5uYQ==</base64></value></member></struct></value>"
                    + "</data></array></value></member>"
                    + "</struct></value></param></params></methodResponse>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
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

        UserSearchCallback callback = new UserSearchCallback(status, RuntimeEnvironment.getApplication());
        LoadState result = (LoadState) Observable.create(new UserSearchAction(callback, "ann"),
                Emitter.BackpressureMode.BUFFER).toBlocking().first();

        assertTrue(body.get(), body.get().contains("<methodName>search_user</methodName>"));
        assertTrue(body.get(), body.get().contains("<base64>YW5u</base64>"));
        assertTrue(result.success);
        assertEquals(2, result.items.size());
        UserBean first = (UserBean) result.items.get(0);
        assertEquals(31, (int) first.getFuid());
        assertEquals("anne", first.getForumUsername());
        assertEquals("anna", ((UserBean) result.items.get(1)).getForumUsername());
        assertEquals(99, (int) first.getFid());
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
