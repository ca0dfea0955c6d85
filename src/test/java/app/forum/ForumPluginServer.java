package app.forum;

import android.os.Looper;

import com.melvodex.base.model.MelvodexForum;
import com.sun.net.httpserver.HttpServer;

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

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a forum plugin (XML-RPC mobiquo.php and JSON melvodex.php) on the loopback interface.
 * Replies by method; records the last body per method. Unknown methods get result false.
 */
public class ForumPluginServer {
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    public final Map<String, String> bodies = new ConcurrentHashMap<>();
    /** Every call in order, as "method body". */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ForumPluginServer() throws java.io.IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/forum/", exchange -> {
            String method = exchange.getRequestURI().getQuery().replace("method=", "");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            bodies.put(method, new String(out.toByteArray(), StandardCharsets.UTF_8));
            calls.add(method + " " + bodies.get(method));
            String reply = replies.containsKey(method) ? replies.get(method) : xml(member("result", "<boolean>0</boolean>"));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", reply.startsWith("{") ? "application/json" : "text/xml");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        });
        server.start();
    }

    /** An XML-RPC reply whose value is the given XML-RPC value content (a struct's members, or an array). */
    public static String xml(String structMembers) {
        return "<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>" + structMembers
                + "</struct></value></param></params></methodResponse>";
    }

    public static String member(String name, String value) {
        return "<member><name>" + name + "</name><value>" + value + "</value></member>";
    }

    public static String base64(String text) {
        return "<base64>" + java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "</base64>";
    }

    /** A forum whose plugin is this server. */
    public MelvodexForum forum(int id) {
        MelvodexForum forum = new MelvodexForum();
        forum.setId(id);
        forum.setName("Loop forum");
        forum.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/forum");
        forum.setFolder("mobiquo");
        forum.setExt("php");
        return forum;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        server.stop(0);
    }
}
