package app.forum;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.OkDirectoryHttpUtils;
import com.melvodex.base.util.ForumStatusFactory;
import com.sun.net.httpserver.HttpServer;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.login.RegisterContext;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a forum plugin (XML-RPC mobiquo.php and JSON melvodex.php) on the loopback interface.
 * Replies by method; records the last body per method. Unknown methods get result false.
 * A request without a method (e.g. upload.php) goes by the path's last segment. Every reply carries headers.
 */
public class ForumPluginServer {
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    public final Map<String, String> bodies = new ConcurrentHashMap<>();
    public final Map<String, String> headers = new ConcurrentHashMap<>();
    /** Every call in order, as "method body". */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    /** Requests read and not yet answered. */
    private final java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger();

    public ForumPluginServer() throws java.io.IOException {
        // An event posted off the main thread as an earlier test ended left the bus waiting for its message,
        // which Robolectric dropped with that test's looper: such events would never be delivered again.
        try {
            Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            ((Handler) poster.get(EventBus.getDefault())).sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/forum/", exchange -> {
            open.incrementAndGet();
            String query = exchange.getRequestURI().getQuery(), path = exchange.getRequestURI().getPath();
            String method = query != null && query.contains("method=") ? query.replace("method=", "")
                    : path.substring(path.lastIndexOf('/') + 1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            bodies.put(method, body);
            calls.add(method + " " + body);
            String reply = replies.containsKey(method) ? replies.get(method) : xml(member("result", "<boolean>0</boolean>"));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", reply.startsWith("{") ? "application/json" : "text/xml");
            headers.forEach(exchange.getResponseHeaders()::add);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
            open.decrementAndGet();
        });
        server.start();
    }

    /** An XML-RPC reply whose value is a struct of the given members. */
    public static String xml(String structMembers) {
        return xmlValue("<struct>" + structMembers + "</struct>");
    }

    /** An XML-RPC reply whose value is the given XML-RPC value content (e.g. an array). */
    public static String xmlValue(String value) {
        return "<?xml version=\"1.0\"?><methodResponse><params><param><value>" + value + "</value></param></params></methodResponse>";
    }

    /** The reply of a method that just succeeded. */
    public static final String OK = xml(member("result", "<boolean>1</boolean>"));

    public static String member(String name, String value) {
        return "<member><name>" + name + "</name><value>" + value + "</value></member>";
    }

    public static String base64(String text) {
        return "<base64>" + java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "</base64>";
    }

    /** get_forum's reply: the category Pets (10, sub_only) with its child Cats (12). */
    public static final String PETS_AND_CATS = xmlValue("<array><data><value><struct>" + member("forum_id", "<string>10</string>")
            + member("forum_name", base64("Pets")) + member("parent_id", "<string>-1</string>") + member("sub_only", "<boolean>1</boolean>")
            + member("child", "<array><data><value><struct>" + member("forum_id", "<string>12</string>")
            + member("forum_name", base64("Cats")) + member("parent_id", "<string>10</string>") + "</struct></value></data></array>")
            + "</struct></value></data></array>");

    /** get_latest_topic's reply: one topic, 346 "Latest news" in subforum 10. */
    public static final String LATEST_TOPIC = xml(member("total_topic_num", "<int>1</int>") + member("topics", "<array><data><value><struct>"
            + member("topic_id", "<string>346</string>") + member("forum_id", "<string>10</string>")
            + member("topic_title", base64("Latest news")) + "</struct></value></data></array>"));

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

    /** A logged-in session of forum id on this server. */
    public ForumStatus forumStatus(int id) {
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = forum(id);
        status.setLogin(true);
        return status;
    }

    /** A logged-in session of forum 99 on this server. */
    public ForumStatus forumStatus() {
        return forumStatus(99);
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

    /** Forgets the account again: the app keeps its tables and status cache across tests. Null (not signed in) does nothing. */
    public static void signOut(ForumStatus status) {
        if (status == null) return;
        ForumStatusFactory.getInstance().removeForumStatus(status.getId());
        TkForumDaoHelper.remove(status.getId());
    }

    /** Signs the Melvodex ID in (auid 5, token "tok", alice@example.com); undo with signOutMelvodexId. */
    public static void signInMelvodexId() {
        MelvodexId id = MelvodexId.getInstance();
        id.saveMelvodexIdData(MelvodexId.KEY_AUID, 5);
        id.saveMelvodexIdData(MelvodexId.KEY_TOKEN, "tok");
        id.saveMelvodexIdData(MelvodexId.KEY_EMAIL, "alice@example.com");
    }

    /** Signs the Melvodex ID out again: a singleton keeps it across tests. */
    public static void signOutMelvodexId() {
        MelvodexId.getInstance().saveMelvodexIdData(MelvodexId.KEY_AUID, -1);
        MelvodexId.getInstance().saveMelvodexIdData(MelvodexId.KEY_TOKEN, "");
    }

    /**
     * Makes the app's web client (OkDirectoryHttpUtils) answer each request with json.apply(url), a JSON body,
     * or send it on when that is null. webClient(null) gives later tests a fresh client of the app's own.
     */
    public static void webClient(Function<String, String> json) throws ReflectiveOperationException {
        Field instance = OkDirectoryHttpUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        OkDirectoryHttpUtils client = json == null ? null : new OkDirectoryHttpUtils(new OkHttpClient.Builder().addInterceptor(chain -> {
            String body = json.apply(chain.request().url().toString());
            return body == null ? chain.proceed(chain.request()) : new Response.Builder().request(chain.request())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(body, MediaType.get("application/json"))).build();
        }).build());
        // Under getInstance's lock: the app's start-up fetch may be making its own client right now.
        synchronized (OkDirectoryHttpUtils.class) {
            instance.set(null, client);
        }
    }

    /** The body of the first call of method, or null. */
    public String request(String method) {
        return calls.stream().filter(c -> c.startsWith(method + " ")).map(c -> c.substring(method.length() + 1))
                .findFirst().orElse(null);
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 0);
    }

    /** As await, and the fake clock moves along with the real one (for work the main looper runs after a delay). */
    public static void awaitWithClock(BooleanSupplier done) throws InterruptedException {
        await(done, 20);
    }

    private static void await(BooleanSupplier done, long clockMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (clockMillis > 0) ShadowLooper.idleMainLooper(clockMillis, TimeUnit.MILLISECONDS);
            else shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(Math.max(clockMillis, 10));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Login in the forum's login options and signs in on the login page that opens; returns the page, finished. */
    public ForumLoginActivity signInOnLoginPage(Activity host) throws InterruptedException {
        replies.put("login", OK);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ForumLoginActivity page = Robolectric.buildActivity(ForumLoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RegisterContext form = (RegisterContext) page.fragmentStack.peek();
        form.usernameEdit.setText("alice");
        form.passwordEdit.setText("alice-pass");
        form.loginButton.performClick();
        await(page::isFinishing);
        return page;
    }

    /**
     * Lets the replies still on their way be handled first: a reply that lands after the test ends runs
     * as the next test sets up, when there is no application yet.
     */
    public void stop() {
        long end = System.currentTimeMillis() + 3000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
            quiet = open.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
    }
}
