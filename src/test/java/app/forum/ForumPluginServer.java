package app.forum;

import android.os.Looper;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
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

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a forum plugin (XML-RPC mobiquo.php and JSON melvodex.php) on the loopback interface.
 * Replies by method; records the last body per method. Unknown methods get result false.
 * A request without a method (e.g. upload.php) goes by the path's last segment.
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
            String query = exchange.getRequestURI().getQuery(), path = exchange.getRequestURI().getPath();
            String method = query != null && query.contains("method=") ? query.replace("method=", "")
                    : path.substring(path.lastIndexOf('/') + 1);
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

    /** The reply of a method that just succeeded. */
    public static final String OK = xml(member("result", "<boolean>1</boolean>"));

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

    /** A logged-in session of forum 99 on this server. */
    public ForumStatus forumStatus() {
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = forum(99);
        status.setLogin(true);
        return status;
    }

    /** forumStatus() kept as the app keeps a signed-in account (greenDAO tables, status cache); undo with signOut. */
    public ForumStatus signIn() {
        ForumStatus status = forumStatus();
        status.melvodexForum.setName("Loopback");
        status.melvodexForum.setUserId("7");
        TkForumDaoHelper.save(status.melvodexForum);
        status.setUserId("7");
        status.setUserName("tester");
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);
        return status;
    }

    /** Forgets the account again: the app keeps its tables and status cache across tests. */
    public static void signOut(ForumStatus status) {
        ForumStatusFactory.getInstance().removeForumStatus(status.getId());
        TkForumDaoHelper.remove(status.getId());
    }

    /** The body of the first call of method, or null. */
    public String request(String method) {
        return calls.stream().filter(c -> c.startsWith(method + " ")).map(c -> c.substring(method.length() + 1))
                .findFirst().orElse(null);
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
