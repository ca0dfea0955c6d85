// Stand-in for a forum's plug-in server (the "mobiquo" XML-RPC endpoint that a forum installs for
// the app), which can't be had here. It serves two small forums, each from its own data on the class
// path (forumserver/seed.json at /forum, forumserver/talk.json at /talk), on the loopback address only.
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A forum at {@link #url()}: its plug-in at url/mobiquo/mobiquo.php?method=NAME (XML-RPC over
 * POST), uploads at url/mobiquo/upload.php (multipart form), and the uploaded files at
 * url/mobiquo/file.php?id=ID; its topic pages at url/index.php?threads/ID/ and its blog's CMS
 * plug-in at url/cms/ (see Site). A session is a cookie given at log-in; every reply tells in the
 * Mobiquo_is_login header whether its session is signed in. The second forum, {@link #TALK}, is
 * served beside it on the same port.
 */
public final class ForumServer {
    public static final String FOLDER = "mobiquo";
    public static final String EXT = "php";
    /** The path of the second forum (talk.json: a forum of conversations), beside the first's. */
    public static final String TALK = "talk";
    private static final String COOKIE = "mobiquo_session";

    /** A signed-in visitor: the member, and the password-protected subforums opened. */
    static final class Session {
        Board.Member user;
        final Set<String> openForums = ConcurrentHashMap.newKeySet();
    }

    private final HttpServer server;
    private final String name;
    private final Board board;
    private final Methods methods;
    private final Site site;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger lastSession = new AtomicInteger();

    private ForumServer(HttpServer server, String name, Board board) {
        this.server = server;
        this.name = name;
        this.board = board;
        this.methods = new Methods(board, this);
        this.site = new Site(board, this);
        server.createContext("/" + name + "/", this::handle);
    }

    /**
     * Starts the forum on the loopback port given (0: any free port) with its seed data, and the
     * second forum (talk.json) at the sibling path {@link #TALK}.
     */
    public static ForumServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ForumServer forum = new ForumServer(http, "forum", Board.seed("seed.json"));
        new ForumServer(http, TALK, Board.seed("talk.json"));
        http.start();
        return forum;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The forum's base URL, the url of its forum record. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/" + name;
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves until killed, on the port given as the only argument (default: any free port). */
    public static void main(String[] args) throws IOException {
        ForumServer forum = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(forum.url() + " (and " + TALK + " beside it)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> args = new HashMap<>();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) args.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String cookieId = cookie(exchange);
            Session session = cookieId == null ? null : sessions.get(cookieId);
            if (session == null) session = new Session();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Object reply;
            if (path.startsWith("/" + name + "/cms/") || path.equals("/" + name + "/index.php")) {
                // the forum's web side: its blog's CMS plug-in (JSON) and its topic pages (HTML)
                String[] page;
                synchronized (board) {
                    page = path.startsWith("/" + name + "/cms/") ? site.cms(args) : site.topicPage(query);
                }
                if (page == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, page[0], page[1].getBytes(StandardCharsets.UTF_8));
                }
                return;
            } else if (path.endsWith("/file.php")) {
                Board.Attachment file;
                synchronized (board) {
                    file = board.attachment(args.get("id"));
                }
                if (file == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, file.type, file.bytes);
                }
                return;
            } else if (path.endsWith("/upload." + EXT)) {
                Map<String, Object> form = form(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                synchronized (board) {
                    reply = methods.upload(form, session);
                }
            } else if (path.endsWith("/mobiquo." + EXT) && args.containsKey("method")) {
                List<Object> params = XmlRpc.params(body);
                synchronized (board) {
                    reply = methods.call(args.get("method"), params, session);
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            // A member's session, or a guest's that opened a password subforum, is kept by its cookie.
            boolean kept = session.user != null || !session.openForums.isEmpty();
            if (kept && (cookieId == null || sessions.get(cookieId) != session)) {
                String id = String.valueOf(lastSession.incrementAndGet());
                sessions.put(id, session);
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id);
            } else if (!kept && cookieId != null) {
                sessions.remove(cookieId);
            }
            exchange.getResponseHeaders().add("Mobiquo_is_login", String.valueOf(session.user != null));
            send(exchange, 200, "text/xml; charset=utf-8", XmlRpc.response(reply));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Ends every session of the member (banned). */
    void signOut(Board.Member member) {
        sessions.values().removeIf(s -> s.user == member);
    }

    /** The members signed in now. */
    Set<Board.Member> online() {
        Set<Board.Member> set = new java.util.LinkedHashSet<>();
        for (Session s : sessions.values()) if (s.user != null) set.add(s.user);
        return set;
    }

    private static String cookie(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equals(COOKIE)) return kv[1].trim();
            }
        }
        return null;
    }

    /**
     * The fields of a multipart/form-data body: text fields as Strings, file parts as
     * {name, type, bytes} maps.
     */
    private static Map<String, Object> form(String contentType, byte[] body) {
        Map<String, Object> form = new LinkedHashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return form;
        String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps every byte of a file part as one char.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) continue;
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^;\\s]+)").matcher(headers);
            if (file.find()) {
                form.put(name.group(1), Map.of("name", file.group(1), "type", type.find() ? type.group(1) : "application/octet-stream", "bytes", content));
            } else {
                form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
