// Part of the stand-in for a forum's plug-in server (see ForumServer): the forum's web side, its
// blog's CMS plug-in (JSON over GET) and its topic pages (HTML), each answered from the forum's data
// (Board) and the request.
package forumserver;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import forumserver.Board.Blog;
import forumserver.Board.Category;
import forumserver.Board.Forum;
import forumserver.Board.Member;
import forumserver.Board.Post;
import forumserver.Board.Topic;

/**
 * The CMS at url/cms/ answers melvodex=config, blogs (page, perpage, category), blog (blog_id) and
 * category, and serves a blog post's page at ?p=ID (its link). A topic's page is
 * url/index.php?threads/ID/, a post's url/index.php?posts/ID/ (its topic's page), as a forum of
 * the version the config reports (XenForo) addresses them. Each answer is {content type, body}.
 */
final class Site {
    private final Board board;
    private final ForumServer server;

    Site(Board board, ForumServer server) {
        this.board = board;
        this.server = server;
    }

    /** The CMS plug-in's answer to the query, or null for a query it does not know. */
    String[] cms(Map<String, String> args) {
        if (args.containsKey("p")) {
            Blog blog = board.blog(args.get("p"));
            return blog == null ? null : html(blog.title, "<p>" + escape(blog.content) + "</p>");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        switch (args.getOrDefault("melvodex", "")) {
            case "config":
                result.put("version", "1.0");
                return json(result);
            case "category": {
                List<Object> list = new ArrayList<>();
                for (Category c : board.blog_categories) list.add(categoryMap(c));
                return json(list);
            }
            case "blogs": {
                // newest first, a page at a time, of one category when one is asked for
                List<Blog> found = new ArrayList<>();
                for (Blog b : newestFirst()) {
                    if (!args.containsKey("category") || b.categories.contains(args.get("category"))) found.add(b);
                }
                int perPage = Math.max(1, number(args.get("perpage"), 10));
                int from = (Math.max(1, number(args.get("page"), 1)) - 1) * perPage;
                List<Object> blogs = new ArrayList<>();
                for (int i = from; i < Math.min(found.size(), from + perPage); i++) blogs.add(blogMap(found.get(i), false));
                result.put("total", found.size());
                result.put("blogs", blogs);
                return json(result);
            }
            case "blog": {
                Blog blog = board.blog(args.get("blog_id"));
                if (blog == null) return null;
                Map<String, Object> map = blogMap(blog, true);
                // prev is the post before it in time, next the one after
                List<Blog> all = newestFirst();
                int at = all.indexOf(blog);
                Blog prev = at + 1 < all.size() ? all.get(at + 1) : null, next = at > 0 ? all.get(at - 1) : null;
                map.put("prev", prev == null ? "" : prev.id);
                map.put("prev_title", prev == null ? "" : prev.title);
                map.put("next", next == null ? "" : next.id);
                map.put("next_title", next == null ? "" : next.title);
                result.put("blog", map);
                return json(result);
            }
            default:
                return null;
        }
    }

    /** The page of index.php?threads/ID/ or index.php?posts/ID/ as a guest sees it, or null. */
    String[] topicPage(String query) {
        Matcher m = Pattern.compile("(threads|posts)/(\\d+)/?").matcher(query == null ? "" : query);
        if (!m.matches()) return null;
        Post post = "posts".equals(m.group(1)) ? board.post(m.group(2)) : null;
        Topic t = board.topic(post != null ? post.topic : m.group(2));
        Forum f = t == null ? null : board.forum(t.forum);
        if (t == null || !Methods.shown(t.deleted, t.approved, t.author, null) || f == null || f.password != null) return null;
        StringBuilder body = new StringBuilder();
        for (Post p : board.posts(t)) {
            if (!Methods.shown(p.deleted, p.approved, p.author, null)) continue;
            Member author = board.member(p.author);
            body.append("<div id=\"post-").append(p.id).append("\"><b>").append(escape(author == null ? "" : author.name))
                    .append("</b> ").append(p.time).append("<p>").append(escape(p.content)).append("</p></div>\n");
        }
        return html(t.title, body.toString());
    }

    private List<Blog> newestFirst() {
        List<Blog> all = new ArrayList<>(board.blogs);
        all.sort(Comparator.comparing((Blog b) -> b.time).reversed());
        return all;
    }

    private Map<String, Object> blogMap(Blog b, boolean whole) {
        Member m = board.member(b.author);
        Map<String, Object> author = new LinkedHashMap<>();
        author.put("user_id", b.author);
        author.put("name", m == null ? "" : m.name);
        author.put("avatar", m == null || m.avatar.isEmpty() ? "" : server.url() + "/" + ForumServer.FOLDER + "/file.php?id=" + m.avatar);
        List<Object> categories = new ArrayList<>();
        for (String id : b.categories) if (board.category(id) != null) categories.add(categoryMap(board.category(id)));
        String link = server.url() + "/cms/?p=" + b.id;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("blog_id", b.id);
        map.put("title", b.title);
        map.put("content", whole || b.content.length() <= 200 ? b.content : b.content.substring(0, 200));
        map.put("timestamp", String.valueOf(Board.date(b.time).getTime() / 1000));
        map.put("link", link);
        map.put("permalink", link);
        map.put("comment_count", 0);
        map.put("author", author);
        map.put("category", categories);
        return map;
    }

    private Map<String, Object> categoryMap(Category c) {
        int count = 0;
        for (Blog b : board.blogs) if (b.categories.contains(c.id)) count++;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("cat_id", c.id);
        map.put("name", c.name);
        map.put("count", count);
        map.put("parent", c.parent);
        return map;
    }

    private static String[] json(Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        return new String[] {"application/json", new GsonBuilder().disableHtmlEscaping().create().toJson(reply)};
    }

    private static String[] html(String title, String body) {
        return new String[] {"text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>\n" + body + "</body></html>"};
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int number(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
