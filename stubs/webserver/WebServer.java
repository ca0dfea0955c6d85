// Stand-in for the vendor's web services (JSON over HTTP): the forum directory and its search, the ID
// sign-in and sign-up, follows (of forums, subforums and people), e-mail invites, feed and topic search, notifications,
// groups, push settings, avatar and image uploads, the start-up config and the logging calls. It runs on the loopback
// only and answers from webserver.json (beside this file) and what the requests store; the forum plug-in
// stand-in at forumUrl (and beside it) serves every forum of the directory. Billing is not served: no
// purchase or VIP check passes.
package webserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class WebServer {
    /** Every path that only logs: answered with status true. */
    private static final List<String> LOGGING = List.of("/register_token.php", "/common.php",
            "/new_session.php", "/api/log/post", "/api/user/log/plugin_method_failure", "/log/log_feed",
            "/api/user/log/sub_topic");

    private final HttpServer server;
    private final String forumUrl;
    private final JsonObject data;
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 5000;

    private WebServer(int port, String forumUrl) throws IOException {
        this.forumUrl = forumUrl;
        data = JsonParser.parseReader(new InputStreamReader(WebServer.class.getResourceAsStream("webserver.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            JsonObject user = account.getAsJsonObject();
            user.addProperty("password", md5(user.get("password").getAsString()));
            complete(user);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the loopback; port 0 takes any free port. */
    public static WebServer start(int port, String forumUrl) throws IOException {
        return new WebServer(port, forumUrl);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Command line: [port] [forum url]. */
    public static void main(String[] args) throws IOException {
        WebServer web = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : "http://127.0.0.1:8080/forum");
        System.out.println("Web services stand-in on http://127.0.0.1:" + web.port());
    }

    /** One request: its path, its query and form fields, and an uploaded file. */
    private static final class Request {
        String path;
        final Map<String, String> params = new HashMap<>();
        byte[] file;
        String fileField;

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        int getInt(String key) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).trim(), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        if (request.path.startsWith("/images/") && images.containsKey(request.path)) {
            send(exchange, 200, "image/jpeg", images.get(request.path));
            return;
        }
        JsonObject reply;
        try {
            reply = answer(request);
        } catch (RuntimeException e) {
            reply = fail(500, "Server error: " + e);
        }
        if (reply == null) {
            send(exchange, 404, "application/json", fail(404, "No such service: " + request.path).toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(Request r) {
        String path = r.path;
        if (LOGGING.contains(path)) {
            return ok(new JsonObject());
        }
        if (path.startsWith("/api/user/info/")) {
            return userInfo(r);
        }
        switch (path) {
            case "/melvodex-upload/config/app_config.json":
                return data.getAsJsonObject("config");
            // directory
            case "/search_forum_v2":
                return search(r);
            case "/api/onboarding/categories":
                return ok(object("categories", data.get("categories")));
            case "/api/onboarding/forumsByCategory":
                return forumsByCategory(r);
            case "/api/forum/list":
                return forumList(r);
            case "/api/redirect":
                return redirect(r);
            // the ID
            case "/v2/signin":
                return signIn(r);
            case "/v2/register":
                return register(r);
            case "/v2/silent_register":
                return signResult(newAccount("", "", "", r), false);
            case "/v2/google/connect":
            case "/v2/facebook/connect":
                return connect(r);
            case "/api/user/check_username_exist":
                return findAccount("username", r.get("username")) == null ? ok(new JsonObject()) : fail(1124, "Username is already in use.");
            case "/api/user/check_email_exist":
                return checkEmail(r);
            case "/api/sso/dynamic_token/create":
                return user(r) == null ? fail(111, "Invalid token.") : ok(object("dynamic_token", md5(user(r).get("token").getAsString() + r.get("fid"))));
            case "/api/user/profile/update":
                return updateProfile(r);
            case "/api/user/password/update":
                return updatePassword(r);
            case "/api/user/password/reset":
                return resetPassword(r);
            case "/api/user/email/update":
                return findAccount("email", r.get("email")) != null ? fail(1125, "This e-mail address is already registered.")
                        : withUser(r, user -> user.addProperty("email", r.get("email")));
            case "/api/user/tags/update":
                // the interests chosen; nothing reads them back
                return withUser(r, user -> { });
            // e-mail invites
            case "/api/emails/search":
                return emailsSearch(r);
            case "/api/email/invite":
                return withUser(r, user -> invite(user, r.get("emails")));
            // follows
            case "/api/user/account/add":
                return withUser(r, user -> follow(user, r));
            case "/api/user/account/delete":
                return withUser(r, user -> unfollow(user, r));
            case "/api/user/sub_forum/add":
                return withUser(r, user -> followSubforums(user, r));
            case "/api/user/sub_forum/delete":
                return withUser(r, user -> subforums(user, r.get("fid")).remove(r.get("sfid")));
            case "/api/user/get_subscribe_info":
                return subscribeInfo(r);
            case "/api/user/account/update_order":
                return withUser(r, user -> user.addProperty("order", r.get("order")));
            case "/api/user/follow/add":
                return withUser(r, user -> followPerson(user, named(r), true));
            case "/api/user/follow/remove":
                return withUser(r, user -> followPerson(user, personKey(r), false));
            case "/api/user/multi_follow":
                return withUser(r, user -> {
                    for (String auId : r.get("target_au_ids").split(",")) {
                        if (!auId.isEmpty()) followPerson(user, "au:" + auId.trim(), true);
                    }
                });
            case "/api/user/follow/multi_check":
                return multiCheck(r);
            case "/api/user/following/list":
            case "/api/user/follower/list":
                return followList(r, path.contains("following"));
            // feed and notifications
            case "/api/feed/list":
            case "/api/forum_feed":
                return feed(r);
            case "/search_trending_v2":
                return searchTopics(r);
            case "/api/home_feed":
                return homeFeed(r);
            case "/api/notification/me/list":
            case "/api/notification/sub/list":
            case "/api/notification/search":
                return notifications(r);
            case "/api/notification/tabs/read":
            case "/api/notification/tabs/delete":
            case "/api/notification/all/read":
            case "/api/notification/forums/read":
                return markNotifications(r);
            // push settings
            case "/api/user/push_settings/get":
                return pushSettings(r);
            case "/api/user/push_settings/update":
                return withUser(r, user -> user.getAsJsonObject("push").add(r.get("fid"), pushEntry(user, r.get("fid"), r.params)));
            case "/api/user/settings/add":
                return withUser(r, user -> saveSetting(user, r));
            case "/api/user/account/switches":
            case "/api/user/account/subforums/switches":
                return withUser(r, user -> saveSwitches(user, r));
            // groups and uploads
            case "/api/ttg/forum/verify_name":
                return verifyGroupId(r);
            case "/api/ttg/forum/create":
                return createGroup(r);
            case "/api/forum/get_settings":
                return groupSettings(r);
            case "/api/forum/update":
                return updateGroup(r);
            case "/api/user/avatar/upload":
                return uploadAvatar(r);
            case "/api/file/upload":
                return r.file == null ? fail(501, "No file.") : ok(object("share_url", saveImage(r.file)));
            case "/api/forum_image/upload":
                return r.file == null ? fail(501, "No file.") : ok(object("url", saveImage(r.file)));
            default:
                return null;
        }
    }

    // ---- the envelope ----

    private static JsonObject ok(JsonElement payload) {
        JsonObject reply = fail(0, "");
        reply.addProperty("status", true);
        reply.add("data", payload);
        return reply;
    }

    private static JsonObject fail(int code, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("code", code);
        reply.addProperty("description", description);
        return reply;
    }

    private static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        return object;
    }

    // ---- the directory ----

    /**
     * The forum record the app reads: the data file's entry, pointing at the forum stand-in: at forumUrl, or
     * at the entry's url, a path beside it (another forum of the stand-in); a cms_url is a path under it.
     */
    private JsonObject record(JsonObject forum) {
        JsonObject record = forum.deepCopy();
        for (String internal : List.of("categories", "topics", "owner", "group_id")) {
            record.remove(internal);
        }
        String url = forum.has("url") ? forumUrl.substring(0, forumUrl.lastIndexOf('/') + 1) + forum.get("url").getAsString() : forumUrl;
        record.addProperty("url", url);
        if (forum.has("cms_url")) record.addProperty("cms_url", url + "/" + forum.get("cms_url").getAsString());
        record.addProperty("mobiquo_dir", "mobiquo");
        record.addProperty("ext", "php");
        return record;
    }

    private List<JsonObject> forums() {
        List<JsonObject> forums = new ArrayList<>();
        data.getAsJsonArray("forums").forEach(forum -> forums.add(forum.getAsJsonObject()));
        return forums;
    }

    private JsonObject forum(int id) {
        for (JsonObject forum : forums()) {
            if (forum.get("id").getAsInt() == id) return forum;
        }
        return null;
    }

    private JsonArray records(List<JsonObject> forums) {
        JsonArray array = new JsonArray();
        forums.forEach(forum -> array.add(record(forum)));
        return array;
    }

    /** Forums whose name or description holds the key (sent encoded once more), a page at a time. */
    private JsonObject search(Request r) {
        String key = decode(r.get("key")).toLowerCase(Locale.ROOT).trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject forum : forums()) {
            String text = (forum.get("name").getAsString() + " " + forum.get("description").getAsString()).toLowerCase(Locale.ROOT);
            if (key.isEmpty() || text.contains(key)) hits.add(forum);
        }
        int perPage = r.getInt("per_page") > 0 ? r.getInt("per_page") : 20;
        int from = Math.max(r.getInt("page") - 1, 0) * perPage;
        List<JsonObject> page = from < hits.size() ? hits.subList(from, Math.min(from + perPage, hits.size())) : List.of();
        return ok(object("melvodex_forums", records(page)));
    }

    /**
     * For each category asked for (an id, or "parent-child" for a child category), the forums filed under it, 20
     * a page: [{"id": [forums]}, ...], keyed by the category's own (the child's) id.
     */
    private JsonObject forumsByCategory(Request r) {
        JsonArray groups = new JsonArray();
        int from = (Math.max(r.getInt("page"), 1) - 1) * 20;
        for (String cid : decode(r.get("cid")).split(",")) {
            String id = cid.substring(cid.lastIndexOf('-') + 1);
            List<JsonObject> inCategory = new ArrayList<>();
            for (JsonObject forum : forums()) {
                if (forum.has("categories") && forum.getAsJsonArray("categories").contains(new Gson().toJsonTree(Integer.valueOf(id.isEmpty() ? "0" : id)))) {
                    inCategory.add(forum);
                }
            }
            if (from < inCategory.size()) groups.add(object(id, records(inCategory.subList(from, Math.min(from + 20, inCategory.size())))));
        }
        return ok(object("forums", groups));
    }

    /** Lookups by id (fids) and by address (forum_urls). */
    private JsonObject forumList(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (String fid : r.get("fids").split(",")) {
            JsonObject forum = fid.isEmpty() ? null : forum(Integer.parseInt(fid.trim()));
            if (forum != null) found.add(forum);
        }
        for (String address : r.get("forum_urls").split(",")) {
            JsonObject forum = address.isEmpty() ? null : forumAt(address);
            if (forum != null && !found.contains(forum)) found.add(forum);
        }
        JsonObject payload = object("forums", records(found));
        payload.add("melvodex_forums", records(found));
        return ok(payload);
    }

    private JsonObject forumAt(String address) {
        String wanted = bare(address);
        for (JsonObject forum : forums()) {
            String url = bare(record(forum).get("url").getAsString());
            if (wanted.startsWith(url) || url.startsWith(wanted)) return forum;
        }
        return null;
    }

    private static String bare(String url) {
        return url.replaceFirst("^[a-z]+://", "").replaceFirst("^www\\.", "").replaceAll("/+$", "").toLowerCase(Locale.ROOT);
    }

    private JsonObject redirect(Request r) {
        JsonObject forum = r.getInt("fid") > 0 ? forum(r.getInt("fid")) : forumAt(r.get("url"));
        if (forum == null) return fail(404, "No forum at this address.");
        JsonObject payload = object("url", r.get("url"));
        payload.add("forum", record(forum));
        return ok(payload);
    }

    // ---- the ID ----

    private JsonObject findAccount(String field, String value) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            JsonObject user = account.getAsJsonObject();
            if (!value.isEmpty() && user.get(field).getAsString().equalsIgnoreCase(value)) return user;
        }
        return null;
    }

    /** The signed-in account: au_id and token must match. */
    private JsonObject user(Request r) {
        JsonObject user = findAccount("au_id", r.get("au_id"));
        return user != null && user.get("token").getAsString().equals(r.get("token")) ? user : null;
    }

    private JsonObject withUser(Request r, java.util.function.Consumer<JsonObject> change) {
        JsonObject user = user(r);
        if (user == null) return fail(111, "Invalid token, please sign in again.");
        change.accept(user);
        return ok(new JsonObject());
    }

    /** The signed-in account's new username (one no other account holds), birthday or removed avatar. */
    private JsonObject updateProfile(Request r) {
        JsonObject holder = findAccount("username", r.get("username"));
        if (holder != null && holder != user(r)) return fail(1124, "Username is already in use.");
        return withUser(r, user -> {
            if (!r.get("username").isEmpty()) user.addProperty("username", r.get("username"));
            if (!r.get("birthday").isEmpty()) user.getAsJsonObject("profile").addProperty("birthday", r.get("birthday"));
            if (r.get("remove_avatar").equals("1")) user.getAsJsonObject("profile").remove("avatar");
        });
    }

    /** A new password, given the old one where the account has one. */
    private JsonObject updatePassword(Request r) {
        JsonObject user = user(r);
        String old = user == null ? "" : user.get("password").getAsString();
        if (!old.isEmpty() && !old.equalsIgnoreCase(r.get("old_password"))) return fail(1140, "The old password is wrong.");
        return withUser(r, u -> u.addProperty("password", r.get("new_password")));
    }

    /** A forgotten password: a known address is told that the reset link went out (no mail is sent here). */
    private JsonObject resetPassword(Request r) {
        if (findAccount("email", r.get("email")) == null) return fail(1300, "No account with this e-mail address.");
        JsonObject reply = ok(new JsonObject());
        reply.addProperty("description", "A link to reset the password was sent to " + r.get("email") + ".");
        return reply;
    }

    /** A new account (a silent one when email is empty), following the forums given as subforums. */
    private JsonObject newAccount(String username, String email, String password, Request r) {
        JsonObject user = new JsonObject();
        user.addProperty("au_id", nextId++);
        user.addProperty("username", username);
        user.addProperty("email", email);
        user.addProperty("password", password);
        complete(user);
        data.getAsJsonArray("accounts").add(user);
        followForums(user, r.get("subforums"));
        return user;
    }

    /** Gives an account a token and the members it keeps its follows, settings and notifications in. */
    private static void complete(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString());
        if (!user.has("register")) user.addProperty("register", System.currentTimeMillis() / 1000);
        for (String member : List.of("forums", "subforums", "settings", "push", "profile", "switches")) {
            if (!user.has(member)) user.add(member, new JsonObject());
        }
        for (String member : List.of("following", "notifications", "read")) {
            if (!user.has(member)) user.add(member, new JsonArray());
        }
    }

    private void followForums(JsonObject user, String fids) {
        for (String fid : fids.split(",")) {
            if (!fid.isEmpty() && forum(Integer.parseInt(fid.trim())) != null) {
                user.getAsJsonObject("forums").add(fid.trim(), account(fid.trim(), "0", "", ""));
            }
        }
    }

    /** A guest's account (uid 0, which the app names "Guest") holds no member name to sign in with. */
    private static JsonObject account(String fid, String uid, String username, String displayName) {
        JsonObject account = new JsonObject();
        account.addProperty("fid", Integer.parseInt(fid));
        account.addProperty("uid", uid.isEmpty() ? "0" : uid);
        account.addProperty("username", uid.isEmpty() || "0".equals(uid) ? "" : username);
        account.addProperty("display_name", displayName);
        return account;
    }

    /** What sign-in, sign-up and connect answer: the account and the forums it follows. */
    private JsonObject signResult(JsonObject user, boolean registered) {
        JsonObject payload = basic(user);
        payload.add("forums", followedRecords(user));
        payload.addProperty("is_register", registered);
        return ok(payload);
    }

    private static JsonObject basic(JsonObject user) {
        JsonObject basic = new JsonObject();
        for (String field : List.of("au_id", "username", "email", "token", "register")) {
            basic.add(field, user.get(field));
        }
        basic.addProperty("is_activated", user.get("email").getAsString().isEmpty() ? "0" : "1");
        basic.addProperty("has_accounts", user.getAsJsonObject("forums").size() > 0);
        basic.addProperty("has_password", user.get("password").getAsString().isEmpty() ? 0 : 1);
        basic.addProperty("vip_status", 0);
        basic.addProperty("vip", "0");
        return basic;
    }

    private JsonArray followedRecords(JsonObject user) {
        List<JsonObject> followed = new ArrayList<>();
        for (String fid : user.getAsJsonObject("forums").keySet()) {
            JsonObject forum = forum(Integer.parseInt(fid));
            if (forum != null) followed.add(forum);
        }
        return records(followed);
    }

    private JsonObject signIn(Request r) {
        JsonObject user = r.params.containsKey("email") ? findAccount("email", r.get("email")) : findAccount("username", r.get("username"));
        if (user == null || user.get("password").getAsString().isEmpty()) {
            return fail(1300, "No account with this e-mail address or username.");
        }
        if (!user.get("password").getAsString().equalsIgnoreCase(r.get("password"))) {
            return fail(1301, "Wrong password.");
        }
        return signResult(user, false);
    }

    /** Sign-up: a silent account (au_id and token sent) is made a full one, else a new account is stored. */
    private JsonObject register(Request r) {
        if (findAccount("username", r.get("username")) != null) return fail(1124, "Username is already in use.");
        if (findAccount("email", r.get("email")) != null) return fail(1125, "This e-mail address is already registered.");
        if (r.get("username").isEmpty() || r.get("email").isEmpty() || r.get("password").isEmpty()) {
            return fail(1126, "Username, e-mail and password are needed.");
        }
        JsonObject user = user(r);
        if (user == null) {
            user = newAccount(r.get("username"), r.get("email"), r.get("password"), r);
        } else {
            user.addProperty("username", r.get("username"));
            user.addProperty("email", r.get("email"));
            user.addProperty("password", r.get("password"));
            followForums(user, r.get("subforums"));
        }
        if (r.file != null) user.getAsJsonObject("profile").addProperty("avatar", saveImage(r.file));
        return signResult(user, true);
    }

    /** Google or Facebook sign-in: the token is taken as given; the e-mail finds or makes the account. */
    private JsonObject connect(Request r) {
        if (r.get("oauth_token").isEmpty()) return fail(1127, "No sign-in token.");
        JsonObject user = findAccount("email", r.get("email"));
        boolean registered = user == null;
        if (registered) {
            user = user(r);
            if (user == null) {
                String name = r.get("username").isEmpty() ? r.get("email").replaceFirst("@.*", "") : r.get("username");
                user = newAccount(name, r.get("email"), "", r);
            } else {
                user.addProperty("email", r.get("email"));
                followForums(user, r.get("subforums"));
            }
        }
        return signResult(user, registered);
    }

    private JsonObject checkEmail(Request r) {
        JsonObject payload = object("username_exists", findAccount("username", r.get("username")) != null);
        payload.addProperty("available_username", r.get("username").isEmpty() ? "" : r.get("username") + nextId);
        JsonObject reply = ok(payload);
        if (findAccount("email", r.get("email")) != null) {
            reply.addProperty("status", false);
            reply.addProperty("description", "This e-mail address is already registered.");
        }
        return reply;
    }

    /** The account with the forums it follows, its forum accounts, settings, profile and follow counts. */
    private JsonObject userInfo(Request r) {
        r.params.put("au_id", r.path.substring("/api/user/info/".length()));
        JsonObject user = user(r);
        if (user == null) return fail(111, "Invalid token, please sign in again.");
        JsonObject payload = object("basic", basic(user));
        payload.add("settings", user.get("settings"));
        payload.add("forums", followedRecords(user));
        JsonArray accounts = new JsonArray();
        StringBuilder order = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : user.getAsJsonObject("forums").entrySet()) {
            JsonObject account = entry.getValue().getAsJsonObject().deepCopy();
            JsonArray subforums = new JsonArray();
            subforums(user, entry.getKey()).entrySet().forEach(e -> subforums.add(e.getValue()));
            account.add("subforums", subforums);
            accounts.add(account);
            order.append(entry.getKey()).append(':').append(accounts.size() - 1).append(',');
        }
        payload.add("accounts", accounts);
        payload.add("accounts_order", object("order", user.has("order") ? user.get("order").getAsString() : order + "|"));
        JsonArray switches = new JsonArray();
        JsonArray subforumSwitches = new JsonArray();
        user.getAsJsonObject("switches").entrySet().forEach(e -> (e.getKey().contains(":") ? subforumSwitches : switches).add(e.getValue()));
        payload.add("account_switches", switches);
        payload.add("account_subforums_switches", subforumSwitches);
        JsonObject profile = user.getAsJsonObject("profile").deepCopy();
        profile.add("au_id", user.get("au_id"));
        profile.add("name", user.get("username"));
        payload.add("profile", profile);
        JsonObject social = object("following_count", user.getAsJsonArray("following").size());
        social.addProperty("follower_count", followers("au:" + user.get("au_id").getAsString()).size());
        payload.add("social", social);
        return ok(payload);
    }

    // ---- follows ----

    private void follow(JsonObject user, Request r) {
        if (forum(r.getInt("fid")) == null) throw new IllegalArgumentException("no forum " + r.get("fid"));
        JsonObject account = account(r.get("fid"), r.get("uid"), decode(r.get("username")), decode(r.get("display_name")));
        account.addProperty("status", r.getInt("status"));
        user.getAsJsonObject("forums").add(r.get("fid"), account);
    }

    /** logout=1 keeps following the forum as a guest; otherwise the forum is left. */
    private void unfollow(JsonObject user, Request r) {
        JsonObject forums = user.getAsJsonObject("forums");
        if ("1".equals(r.get("logout")) && forums.has(r.get("fid"))) {
            forums.add(r.get("fid"), account(r.get("fid"), "0", "", ""));
        } else {
            forums.remove(r.get("fid"));
        }
    }

    /** The subforums the account follows in one forum, by sfid. */
    private static JsonObject subforums(JsonObject user, String fid) {
        JsonObject all = user.getAsJsonObject("subforums");
        if (!all.has(fid)) all.add(fid, new JsonObject());
        return all.getAsJsonObject(fid);
    }

    /**
     * One subforum (sfid, name, sub_only, push), or a list of them (subforums: [{sfid, name, sub_only}]) that
     * replaces the forum's with flush=1; push is on where the request's and the entry's push (if given) are 1.
     */
    private static void followSubforums(JsonObject user, Request r) {
        JsonArray given = new JsonArray();
        if (r.params.containsKey("subforums")) {
            given = JsonParser.parseString(r.get("subforums")).getAsJsonArray();
            if ("1".equals(r.get("flush"))) user.getAsJsonObject("subforums").remove(r.get("fid"));
        } else {
            JsonObject one = object("sfid", r.get("sfid"));
            one.addProperty("name", r.get("name"));
            one.addProperty("sub_only", r.getInt("sub_only"));
            given.add(one);
        }
        for (JsonElement element : given) {
            JsonObject subforum = element.getAsJsonObject();
            JsonObject entry = object("sfid", subforum.get("sfid").getAsString());
            entry.add("name", subforum.get("name"));
            entry.addProperty("sub_only", subforum.get("sub_only").getAsInt());
            entry.addProperty("push", "1".equals(r.get("push")) && (!subforum.has("push") || subforum.get("push").getAsInt() == 1));
            subforums(user, r.get("fid")).add(entry.get("sfid").getAsString(), entry);
        }
    }

    /** What the caller follows in one forum: its subforums by sfid (sfid, push); topic subscriptions are not kept here. */
    private JsonObject subscribeInfo(Request r) {
        JsonObject user = user(r);
        if (user == null) return fail(111, "Invalid token, please sign in again.");
        return ok(object("forum", subforums(user, r.get("fid")).deepCopy()));
    }

    /** A person: "au:<au_id>" for an ID, "<fid>:<uid>" for a forum member. */
    private static String personKey(Request r) {
        if (!r.get("target_au_id").isEmpty() && !"0".equals(r.get("target_au_id"))) return "au:" + r.get("target_au_id");
        return r.get("fid") + ":" + r.get("uid");
    }

    private void followPerson(JsonObject user, String person, boolean follow) {
        JsonArray following = user.getAsJsonArray("following");
        JsonElement key = new Gson().toJsonTree(person);
        following.remove(key);
        if (!follow) return;
        following.add(key);
        JsonObject followed = accountOf(person);
        if (followed != null) {
            JsonObject note = new JsonObject();
            note.addProperty("type", "follow");
            note.addProperty("feed_id", "follow-" + user.get("au_id").getAsString() + "-" + nextId++);
            note.addProperty("msg", user.get("username").getAsString() + " followed you.");
            note.add("author", user.get("username"));
            note.add("authorid", user.get("au_id"));
            note.addProperty("timestamp", System.currentTimeMillis() / 1000);
            followed.getAsJsonArray("notifications").add(note);
        }
    }

    /** The ID of a person: the account itself, or the one signed in to that forum as that member. */
    private JsonObject accountOf(String person) {
        if (person.startsWith("au:")) return findAccount("au_id", person.substring(3));
        String[] member = person.split(":");
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            JsonObject forumAccount = account.getAsJsonObject().getAsJsonObject("forums").getAsJsonObject(member[0]);
            if (forumAccount != null && member.length > 1 && forumAccount.get("uid").getAsString().equals(member[1])) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> followers(String person) {
        List<JsonObject> followers = new ArrayList<>();
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().getAsJsonArray("following").contains(new Gson().toJsonTree(person))) {
                followers.add(account.getAsJsonObject());
            }
        }
        return followers;
    }

    /**
     * A row of a follow list, in the shape both list parsers read: the forum member (fid, uid, and as display_name
     * and username the name of the member's forum account, or the one given when the member was followed) and the
     * ID under ttid_info (au_id, username, avatar), which the ID lists read at the top level (au_id, tt_display_name,
     * tt_avatar).
     */
    private JsonObject person(String key, JsonObject me) {
        JsonObject person = new JsonObject();
        JsonObject account = accountOf(key);
        String name = account == null ? "" : account.get("username").getAsString();
        if (!key.startsWith("au:")) {
            String[] member = key.split(":");
            person.addProperty("fid", Integer.parseInt(member[0]));
            person.addProperty("uid", Integer.parseInt(member[1]));
            JsonObject forumAccount = account == null ? null : account.getAsJsonObject("forums").getAsJsonObject(member[0]);
            if (forumAccount != null && !forumAccount.get("display_name").getAsString().isEmpty()) {
                name = forumAccount.get("display_name").getAsString();
            } else if (forumAccount != null && !forumAccount.get("username").getAsString().isEmpty()) {
                name = forumAccount.get("username").getAsString();
            } else if (data.has("names") && data.getAsJsonObject("names").has(key)) {
                name = data.getAsJsonObject("names").get(key).getAsString();
            }
        }
        person.addProperty("username", name);
        person.addProperty("display_name", name);
        if (account != null) {
            String avatar = account.getAsJsonObject("profile").has("avatar") ? account.getAsJsonObject("profile").get("avatar").getAsString() : "";
            JsonObject id = object("au_id", account.get("au_id"));
            id.add("username", account.get("username"));
            id.addProperty("avatar", avatar);
            person.add("ttid_info", id);
            person.add("au_id", account.get("au_id"));
            person.add("tt_display_name", account.get("username"));
            person.addProperty("tt_avatar", avatar);
            person.addProperty("avatar", avatar);
        }
        person.addProperty("is_following", me != null && me.getAsJsonArray("following").contains(new Gson().toJsonTree(key)));
        return person;
    }

    /** The person a follow names (personKey), keeping the forum member's name given (username) for the lists. */
    private String named(Request r) {
        String key = personKey(r);
        if (!data.has("names")) data.add("names", new JsonObject());
        if (!key.startsWith("au:") && !r.get("username").isEmpty()) data.getAsJsonObject("names").addProperty(key, decode(r.get("username")));
        return key;
    }

    /** In a forum's list (fid above 0) an ID is shown as its member in that forum, where it is signed in there. */
    private String inForum(String key, int fid) {
        JsonObject account = key.startsWith("au:") && fid > 0 ? accountOf(key) : null;
        JsonObject member = account == null ? null : account.getAsJsonObject("forums").getAsJsonObject(String.valueOf(fid));
        return member == null || "0".equals(member.get("uid").getAsString()) ? key : fid + ":" + member.get("uid").getAsString();
    }

    /** Whom a person follows, or who follows them: the target ID, a forum member, or the caller. */
    private JsonObject followList(Request r, boolean following) {
        JsonObject me = user(r);
        String target = !r.get("target_au_id").isEmpty() ? "au:" + r.get("target_au_id")
                : r.getInt("fid") > 0 ? r.get("fid") + ":" + (following ? r.get("follower_uid") : r.get("uid"))
                : me == null ? "" : "au:" + me.get("au_id").getAsString();
        JsonArray list = new JsonArray();
        if (following) {
            JsonObject account = accountOf(target);
            if (account != null) account.getAsJsonArray("following").forEach(key -> list.add(person(inForum(key.getAsString(), r.getInt("fid")), me)));
        } else {
            followers(target).forEach(follower -> list.add(person(inForum("au:" + follower.get("au_id").getAsString(), r.getInt("fid")), me)));
        }
        JsonObject payload = object("count", list.size());
        payload.add("list", list);
        return ok(payload);
    }

    /** Each forum member asked for: whether the caller follows them, and their follower and following counts. */
    private JsonObject multiCheck(Request r) {
        JsonObject me = user(r);
        JsonArray list = new JsonArray();
        for (String uid : r.get("uids").split(",")) {
            if (uid.isEmpty()) continue;
            String key = r.get("fid") + ":" + uid.trim();
            JsonObject person = person(key, me);
            JsonObject account = accountOf(key);
            person.addProperty("follower_count", followers(key).size());
            person.addProperty("following_count", account == null ? 0 : account.getAsJsonArray("following").size());
            list.add(person);
        }
        return ok(list);
    }

    // ---- feed and notifications ----

    /** Topics of the forum asked for (onlyForum), or of the followed forums (0), newest first, with their forum. */
    private List<JsonObject> topics(JsonObject user, int onlyForum) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject forum : forums()) {
            int fid = forum.get("id").getAsInt();
            boolean wanted = onlyForum > 0 ? fid == onlyForum : user != null && user.getAsJsonObject("forums").has(String.valueOf(fid));
            if (!wanted || !forum.has("topics")) continue;
            JsonObject record = record(forum);
            for (JsonElement element : forum.getAsJsonArray("topics")) {
                JsonObject topic = element.getAsJsonObject().deepCopy();
                topic.addProperty("fid", String.valueOf(fid));
                topic.add("fname", record.get("name"));
                topic.add("furl", record.get("url"));
                topic.add("flogo", record.get("logo"));
                topic.add("feed_score", topic.get("timestamp"));
                topic.addProperty("forum_followed", user != null && user.getAsJsonObject("forums").has(String.valueOf(fid)));
                topics.add(topic);
            }
        }
        topics.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        return topics;
    }

    /** The feed reply keeps its fields at the top level, beside the envelope; a forum's feed also carries its trending list, as its home feed does. */
    private JsonObject feed(Request r) {
        List<JsonObject> topics = topics(user(r), r.path.equals("/api/forum_feed") ? r.getInt("fid") : 0);
        int page = Math.max(r.getInt("page"), 1);
        int from = (page - 1) * 20;
        JsonArray array = new JsonArray();
        topics.subList(Math.min(from, topics.size()), Math.min(from + 20, topics.size())).forEach(array::add);
        JsonObject reply = ok(new JsonObject());
        reply.add("topics", array);
        reply.addProperty("last_page", from + 20 >= topics.size());
        reply.addProperty("unread_count", 0);
        if (r.path.equals("/api/forum_feed")) reply.add("trending", homeFeed(r).get("trending"));
        return reply;
    }

    /** Topics of every forum whose title holds the key, newest first, 20 at a time older than the timestamp given. */
    private JsonObject searchTopics(Request r) {
        String key = r.get("key").toLowerCase(Locale.ROOT).trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject forum : forums()) {
            for (JsonObject topic : topics(user(r), forum.get("id").getAsInt())) {
                boolean older = r.getInt("timestamp") <= 0 || topic.get("timestamp").getAsLong() < r.getInt("timestamp");
                if (older && topic.get("topic_title").getAsString().toLowerCase(Locale.ROOT).contains(key)) hits.add(topic);
            }
        }
        hits.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        JsonArray page = new JsonArray();
        hits.subList(0, Math.min(20, hits.size())).forEach(page::add);
        JsonObject payload = object("topics", page);
        payload.addProperty("timestamp", hits.isEmpty() ? 0 : hits.get(page.size() - 1).get("timestamp").getAsLong());
        return ok(payload);
    }

    private JsonObject homeFeed(Request r) {
        JsonObject user = user(r);
        JsonArray trending = new JsonArray();
        for (JsonObject topic : topics(user, r.getInt("fid"))) {
            topic.addProperty("feed_type", "trending");
            trending.add(topic);
        }
        JsonObject reply = ok(new JsonObject());
        reply.add("notification", notificationList(user, r.getInt("fid"), "all"));
        reply.add("gallery", new JsonArray());
        reply.add("blogs", new JsonArray());
        reply.add("trending", object("topics", trending));
        return reply;
    }

    /**
     * The caller's notifications: "me" holds what was stored for them (follows, seeded ones), "sub" a new-topic
     * entry for each topic of a followed forum; a forum's search holds both for that forum.
     */
    private JsonArray notificationList(JsonObject user, int fid, String which) {
        JsonArray list = new JsonArray();
        if (user == null) return list;
        List<JsonObject> entries = new ArrayList<>();
        if (!which.equals("sub")) user.getAsJsonArray("notifications").forEach(note -> entries.add(note.getAsJsonObject().deepCopy()));
        if (!which.equals("me")) {
            for (JsonObject topic : topics(user, fid)) {
                JsonObject note = new JsonObject();
                note.addProperty("type", "newtopic");
                note.addProperty("feed_id", "newtopic-" + topic.get("fid").getAsString() + "-" + topic.get("topic_id").getAsString());
                note.add("fid", topic.get("fid"));
                note.add("fname", topic.get("fname"));
                note.add("flogo", topic.get("flogo"));
                note.add("sfid", topic.get("forum_id"));
                note.add("sfname", topic.get("forum_name"));
                note.add("did", topic.get("topic_id"));
                note.add("title", topic.get("topic_title"));
                note.add("content", topic.get("short_content"));
                note.add("author", topic.get("topic_author_name"));
                note.add("authorid", topic.get("topic_author_id"));
                note.add("timestamp", topic.get("timestamp"));
                entries.add(note);
            }
        }
        for (JsonObject note : entries) {
            String feedId = note.get("feed_id").getAsString();
            boolean inForum = fid <= 0 || (note.has("fid") && note.get("fid").getAsString().equals(String.valueOf(fid)));
            if (!inForum || user.getAsJsonArray("read").contains(new Gson().toJsonTree("deleted:" + feedId))) continue;
            note.addProperty("unread", user.getAsJsonArray("read").contains(new Gson().toJsonTree(feedId)) ? 0 : 1);
            list.add(note);
        }
        return list;
    }

    private JsonObject notifications(Request r) {
        JsonObject user = user(r);
        if (user == null) return fail(111, "Invalid token, please sign in again.");
        String which = r.path.contains("/me/") ? "me" : r.path.contains("/sub/") ? "sub" : "all";
        JsonArray all = notificationList(user, r.path.contains("search") ? r.getInt("fid") : 0, which);
        JsonArray page = new JsonArray();
        boolean after = r.get("feed_id").isEmpty();
        int unread = 0;
        for (JsonElement note : all) {
            unread += note.getAsJsonObject().get("unread").getAsInt();
            if (after && page.size() < (r.getInt("per_page") > 0 ? r.getInt("per_page") : 20)) page.add(note);
            after = after || note.getAsJsonObject().get("feed_id").getAsString().equals(r.get("feed_id"));
        }
        JsonObject payload = object("list", page);
        payload.addProperty(which.equals("sub") ? "unread_sub_count" : "unread_me_count", unread);
        payload.addProperty("unread_total_count", unread);
        return ok(payload);
    }

    /** Read or delete one (feed_id), or mark every one (of a forum, fid) read. */
    private JsonObject markNotifications(Request r) {
        return withUser(r, user -> {
            JsonArray read = user.getAsJsonArray("read");
            if (r.path.endsWith("/delete")) {
                read.add("deleted:" + r.get("feed_id"));
            } else if (r.path.endsWith("/tabs/read")) {
                read.add(r.get("feed_id"));
            } else {
                notificationList(user, r.getInt("fid"), "all").forEach(note -> read.add(note.getAsJsonObject().get("feed_id")));
            }
        });
    }

    // ---- e-mail invites ----

    /** The accounts of the addresses given (emails, comma separated), as follow list rows with their e-mail; not the caller's. */
    private JsonObject emailsSearch(Request r) {
        JsonObject me = user(r);
        if (me == null) return fail(111, "Invalid token, please sign in again.");
        JsonArray users = new JsonArray();
        for (String email : r.get("emails").split(",")) {
            JsonObject account = findAccount("email", email.trim());
            if (account == null || account == me) continue;
            JsonObject found = person("au:" + account.get("au_id").getAsString(), me);
            found.add("email", account.get("email"));
            users.add(found);
        }
        return ok(object("users", users));
    }

    /** Keeps the addresses invited (emails, comma separated) in the inviting account; no mail is sent here. */
    private static void invite(JsonObject user, String emails) {
        if (!user.has("invited")) user.add("invited", new JsonArray());
        JsonArray invited = user.getAsJsonArray("invited");
        for (String email : emails.split(",")) {
            JsonElement address = new Gson().toJsonTree(email.trim().toLowerCase(Locale.ROOT));
            if (!email.trim().isEmpty() && !invited.contains(address)) invited.add(address);
        }
    }

    // ---- settings ----

    private static final List<String> PUSH_KEYS = List.of("all", "pm", "sub", "thank", "quote", "tag", "newtopic", "blog", "blog_sub");

    /** The push settings of one forum: those stored, changed by the values given, 1 for the rest. */
    private static JsonObject pushEntry(JsonObject user, String fid, Map<String, String> values) {
        JsonObject push = user.getAsJsonObject("push");
        JsonObject entry = push.has(fid) ? push.getAsJsonObject(fid) : new JsonObject();
        entry.addProperty("fid", fid);
        for (String key : PUSH_KEYS) {
            if (values.containsKey(key)) entry.addProperty(key, "0".equals(values.get(key)) ? 0 : 1);
            if (!entry.has(key)) entry.addProperty(key, 1);
        }
        return entry;
    }

    private JsonObject pushSettings(Request r) {
        JsonObject user = user(r);
        if (user == null) return fail(111, "Invalid token, please sign in again.");
        JsonArray settings = new JsonArray();
        settings.add(pushEntry(user, r.get("fid"), Map.of()));
        return ok(object("settings", settings));
    }

    private static void saveSetting(JsonObject user, Request r) {
        JsonObject settings = user.getAsJsonObject("settings");
        if (!r.get("json_settings").isEmpty()) {
            JsonParser.parseString(decode(r.get("json_settings"))).getAsJsonObject().entrySet().forEach(e -> settings.add(e.getKey(), e.getValue()));
        } else {
            settings.addProperty(r.get("setting_name"), "1".equals(r.get("value")));
        }
    }

    /** The feed switches of a forum (fid) or of one of its subforums (fid and sfid). */
    private static void saveSwitches(JsonObject user, Request r) {
        String key = r.get("fid") + (r.get("sfid").isEmpty() ? "" : ":" + r.get("sfid"));
        JsonObject switches = user.getAsJsonObject("switches");
        JsonObject entry = switches.has(key) ? switches.getAsJsonObject(key) : new JsonObject();
        for (String field : List.of("fid", "sfid")) {
            if (r.params.containsKey(field)) entry.addProperty(field, r.get(field));
        }
        for (String field : List.of("new_post", "blog", "trending", "feed", "new_discussion", "reply")) {
            if (r.params.containsKey(field)) entry.addProperty(field, r.getInt(field));
        }
        switches.add(key, entry);
    }

    // ---- groups and uploads ----

    private JsonObject group(String groupId) {
        for (JsonObject forum : forums()) {
            if (forum.has("group_id") && forum.get("group_id").getAsString().equalsIgnoreCase(groupId)) return forum;
        }
        return null;
    }

    private JsonObject verifyGroupId(Request r) {
        String groupId = r.get("group_id");
        JsonObject payload = object("result", groupId.matches("[A-Za-z0-9_]{3,}") && group(groupId) == null);
        if (!payload.get("result").getAsBoolean()) {
            payload.addProperty("error", "This group ID is taken or not made of at least 3 letters, digits or _.");
            if (groupId.matches("[A-Za-z0-9_]{3,}")) {
                int n = 2;
                while (group(groupId + n) != null) n++;
                payload.addProperty("suggest", groupId + n);
            }
        }
        return ok(payload);
    }

    /** A new group: a forum of the caller's, kept by the forum plug-in stand-in. */
    private JsonObject createGroup(Request r) {
        JsonObject user = user(r);
        if (user == null) return fail(111, "Invalid token, please sign in again.");
        if (r.get("name").isEmpty() || !verifyGroupId(r).getAsJsonObject("data").get("result").getAsBoolean()) {
            return fail(1401, "The group needs a name and a free group ID.");
        }
        JsonObject forum = new JsonObject();
        forum.addProperty("id", nextId++);
        forum.addProperty("name", r.get("name"));
        forum.addProperty("description", r.get("description"));
        forum.addProperty("logo", r.get("logo"));
        forum.add("header_img", object("header_img_url", r.get("header_img")));
        forum.addProperty("group_id", r.get("group_id"));
        forum.add("owner", user.get("au_id"));
        forum.addProperty("is_owner", true);
        forum.addProperty("ttg_type", 1);
        data.getAsJsonArray("forums").add(forum);
        user.getAsJsonObject("forums").add(forum.get("id").getAsString(),
                account(forum.get("id").getAsString(), "1", user.get("username").getAsString(), user.get("username").getAsString()));
        return ok(object("forum", record(forum)));
    }

    private JsonObject groupSettings(Request r) {
        JsonObject forum = forum(r.getInt("fid"));
        if (forum == null) return fail(404, "No such forum.");
        JsonObject user = user(r);
        JsonObject payload = new JsonObject();
        for (String key : List.of("logo", "name", "description", "color", "welcome_message")) {
            payload.addProperty(key, forum.has(key) ? forum.get(key).getAsString() : "");
        }
        payload.addProperty("header_img", forum.has("header_img") ? forum.getAsJsonObject("header_img").get("header_img_url").getAsString() : "");
        payload.addProperty("welcome_message_enable", !forum.has("welcome_message_enable") || forum.get("welcome_message_enable").getAsBoolean());
        payload.addProperty("can_delete", user != null && user.get("au_id").equals(forum.get("owner")));
        return ok(payload);
    }

    /** One setting of a group its owner changes, an uploaded logo or cover, or "remove" of a picture or the group. */
    private JsonObject updateGroup(Request r) {
        JsonObject forum = forum(r.getInt("fid"));
        JsonObject user = user(r);
        if (forum == null || user == null || !user.get("au_id").equals(forum.get("owner"))) {
            return fail(403, "Only the owner of the group can change it.");
        }
        if (r.file != null) {
            String url = saveImage(r.file);
            boolean cover = "header_photo".equals(r.fileField);
            if (cover) forum.add("header_img", object("header_img_url", url));
            else forum.addProperty("logo", url);
            return ok(object(cover ? "forum_cover_s3_result" : "forum_logo_s3_result", object(cover ? "s3_src_cover" : "s3_src_90", url)));
        }
        String remove = r.get("remove");
        if (remove.equals("group")) {
            data.getAsJsonArray("forums").remove(forum);
            data.getAsJsonArray("accounts").forEach(account -> account.getAsJsonObject().getAsJsonObject("forums").remove(r.get("fid")));
        } else if (remove.equals("logo")) {
            forum.addProperty("logo", "");
        } else if (!remove.isEmpty()) {
            forum.add("header_img", object("header_img_url", ""));
        }
        for (String key : List.of("name", "description", "color", "welcome_message")) {
            if (r.params.containsKey(key)) forum.addProperty(key, decode(r.get(key)));
        }
        if (r.params.containsKey("welcome_message_enable")) forum.addProperty("welcome_message_enable", "1".equals(r.get("welcome_message_enable")));
        return ok(new JsonObject());
    }

    private JsonObject uploadAvatar(Request r) {
        JsonObject user = user(r);
        if (user == null) return fail(111, "Invalid token, please sign in again.");
        if (r.file == null) return fail(501, "No picture.");
        String url = saveImage(r.file);
        user.getAsJsonObject("profile").addProperty("avatar", url);
        return ok(object("avatar", url));
    }

    /** Keeps an uploaded picture and gives the address it is served at. */
    private String saveImage(byte[] bytes) {
        String path = "/images/" + nextId++ + ".jpg";
        images.put(path, bytes);
        return "http://127.0.0.1:" + port() + path;
    }

    // ---- request parsing ----

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) params.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
        }
    }

    /** Decodes a URL-encoded value; one that is not encoded stays as it is. */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /** multipart/form-data: text parts become fields, the part with a file name the uploaded file. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) {
                request.file = content.getBytes(StandardCharsets.ISO_8859_1);
                request.fileField = name.group(1);
            } else {
                request.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
