package com.melvodex.base.network.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A forum plugin endpoint on the loopback interface: records request bodies, answers XML-RPC structs per method. */
public class LoopbackForum {
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LoopbackForum() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/forum/mobiquo/mobiquo.php", exchange -> {
            String method = exchange.getRequestURI().getQuery().replace("method=", "");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            bodies.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            String members = replies.containsKey(method) ? replies.get(method) : member("result", "<boolean>1</boolean>");
            byte[] reply = ("<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>" + members
                    + "</struct></value></param></params></methodResponse>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream os = exchange.getResponseBody();
            os.write(reply);
            os.close();
        });
        server.start();
    }

    public static String member(String name, String value) {
        return "<member><name>" + name + "</name><value>" + value + "</value></member>";
    }

    public static String base64(String text) {
        return "<base64>" + java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "</base64>";
    }

    public ForumStatus forumStatus() {
        MelvodexForum forum = new MelvodexForum();
        forum.setId(99);
        forum.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/forum");
        forum.setFolder("mobiquo");
        forum.setExt("php");
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = forum;
        status.setLogin(true);
        return status;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        server.stop(0);
    }
}
