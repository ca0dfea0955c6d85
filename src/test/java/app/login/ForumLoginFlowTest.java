package app.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Registering on a forum: what the register page typed reaches the forum's register method. */
@RunWith(RobolectricTestRunner.class)
public class ForumLoginFlowTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        MelvodexId.getInstance().saveMelvodexIdData(MelvodexId.KEY_AUID, -1);
        MelvodexId.getInstance().saveMelvodexIdData(MelvodexId.KEY_TOKEN, "");
    }

    @Test
    public void registerSendsTypedEmailAndPassword() throws Exception {
        MelvodexId id = MelvodexId.getInstance();
        id.saveMelvodexIdData(MelvodexId.KEY_AUID, 5);
        id.saveMelvodexIdData(MelvodexId.KEY_TOKEN, "tok");
        id.saveMelvodexIdData(MelvodexId.KEY_EMAIL, "id@example.com");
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
        forum.setId(88);
        forum.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/forum");
        forum.setFolder("mobiquo");
        forum.setExt("php");
        ForumStatus status = new ForumStatus(Robolectric.buildActivity(Activity.class).get());
        status.melvodexForum = forum;
        status.setApiLevel(4);

        // As the register page's button (ActionClickListener kind 5) fills them.
        LoginOptions options = new LoginOptions();
        options.pendingUrl = true;
        options.username = "bob";
        options.password = "bob@example.com";
        options.loginUrl = "hunter22";
        options.extras = new HashMap();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ForumLoginFlow(host).performLoginAction(status, options,
                (success, forumStatus, errorMessage, errorCode, resend) -> { });

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        String sent = body.get();
        assertTrue(sent.contains("<methodName>register</methodName>"));
        assertTrue(sent.contains("<base64>Ym9i</base64>"));
        assertTrue(sent.contains("<base64>aHVudGVyMjI=</base64>"));
        assertTrue(sent.contains("<base64>Ym9iQGV4YW1wbGUuY29t</base64>"));
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
