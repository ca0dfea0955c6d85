// Part of the stand-in for a forum's plug-in server (see ForumServer): the forum's data, read
// from seed.json at start and kept in memory.
package forumserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Members, subforums, topics, posts, private messages, conversations, blog posts and uploaded files. */
final class Board {
    /** A stored record: its id is unique over all kinds of record. */
    static class Record {
        String id;
    }

    static final class Member extends Record {
        String name, password, email = "", avatar = "";
        String time = "2024-01-01T00:00:00Z";
        boolean moderator, banned, approved = true;
        Set<String> ignored = new LinkedHashSet<>();
    }

    static final class Forum extends Record {
        String name, description = "", parent = "-1", password;
        boolean sub_only;
        List<String> prefixes = new ArrayList<>();
        Set<String> subscribers = new LinkedHashSet<>();
    }

    static final class Topic extends Record {
        String forum, title, author, prefix = "";
        boolean sticky, closed, deleted, approved = true;
        int views;
        Poll poll;
        Set<String> subscribers = new LinkedHashSet<>();
        Set<String> readBy = new LinkedHashSet<>();
        /** Member id to the id of the last post the member read. */
        Map<String, String> lastRead = new LinkedHashMap<>();
    }

    static final class Poll {
        String title = "";
        int max_options = 1;
        /** Run time in seconds from the topic's start; 0: no end. */
        int length;
        List<Option> options = new ArrayList<>();
    }

    static final class Option {
        String id, text;
        Set<String> voters = new LinkedHashSet<>();
    }

    /** A post of a topic, or a message of a conversation (then topic is the conversation's id). */
    static final class Post extends Record {
        String topic, author, title = "", content, time = Instant.now().toString(), edit_reason = "";
        boolean deleted, approved = true;
        Set<String> likes = new LinkedHashSet<>();
        Set<String> thanks = new LinkedHashSet<>();
        List<String> attachments = new ArrayList<>();
    }

    static final class Message extends Record {
        String from, subject, body, time = Instant.now().toString();
        List<String> to = new ArrayList<>();
        Set<String> readBy = new LinkedHashSet<>();
        Set<String> deletedBy = new LinkedHashSet<>();
    }

    static final class Conversation extends Record {
        String title, author, time = Instant.now().toString();
        List<String> participants = new ArrayList<>();
        List<Post> messages = new ArrayList<>();
        Set<String> readBy = new LinkedHashSet<>();
    }

    /** A post reported to the moderators: by whom and why. */
    static final class Report {
        String post, reporter, reason, time = Instant.now().toString();
    }

    /** A post of the forum's blog (its CMS), filed under blog categories (their ids). */
    static final class Blog extends Record {
        String title, author, content, time;
        List<String> categories = new ArrayList<>();
    }

    static final class Category extends Record {
        String name, parent = "0";
    }

    static final class Attachment extends Record {
        String group, owner, name, type;
        byte[] bytes;
    }

    Map<String, Object> config = new LinkedHashMap<>();
    List<Member> members = new ArrayList<>();
    List<Forum> forums = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Conversation> conversations = new ArrayList<>();
    List<Report> reports = new ArrayList<>();
    List<Category> blog_categories = new ArrayList<>();
    List<Blog> blogs = new ArrayList<>();
    transient List<Attachment> attachments = new ArrayList<>();
    private transient int lastId;

    /** The board in the named file of the class path's forumserver folder (seed.json, talk.json). */
    static Board seed(String file) throws IOException {
        try (InputStream in = Board.class.getResourceAsStream("/forumserver/" + file)) {
            if (in == null) throw new IOException("forumserver/" + file + " is not on the class path");
            Board board = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Board.class);
            board.attachments = new ArrayList<>();
            // gson reads every JSON number as a Double: whole numbers become Integers again.
            board.config.replaceAll((k, v) -> v instanceof Double && (Double) v % 1 == 0 ? (Integer) ((Double) v).intValue() : v);
            for (List<? extends Record> list : List.of(board.members, board.forums, board.topics, board.posts, board.messages, board.conversations,
                    board.blog_categories, board.blogs)) {
                for (Record r : list) board.lastId = Math.max(board.lastId, Integer.parseInt(r.id));
            }
            for (Conversation c : board.conversations) {
                for (Post p : c.messages) board.lastId = Math.max(board.lastId, Integer.parseInt(p.id));
            }
            return board;
        }
    }

    /** A new id, unique over all kinds of record. */
    String nextId() {
        return String.valueOf(++lastId);
    }

    Member member(Object idOrName) {
        String key = Methods.text(idOrName);
        for (Member m : members) if (m.id.equals(key) || m.name.equalsIgnoreCase(key)) return m;
        return null;
    }

    /** The member with that email (a member without one has none). */
    Member memberByEmail(Object email) {
        for (Member m : members) if (!m.email.isEmpty() && m.email.equalsIgnoreCase(Methods.text(email))) return m;
        return null;
    }

    Forum forum(Object id) {
        return find(forums, id);
    }

    Topic topic(Object id) {
        return find(topics, id);
    }

    Post post(Object id) {
        return find(posts, id);
    }

    Message message(Object id) {
        return find(messages, id);
    }

    Conversation conversation(Object id) {
        return find(conversations, id);
    }

    Blog blog(Object id) {
        return find(blogs, id);
    }

    Category category(Object id) {
        return find(blog_categories, id);
    }

    Attachment attachment(Object id) {
        return find(attachments, id);
    }

    private static <T extends Record> T find(List<T> list, Object id) {
        for (T r : list) if (r.id.equals(Methods.text(id))) return r;
        return null;
    }

    /** The posts of a topic, oldest first. */
    List<Post> posts(Topic t) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) if (p.topic.equals(t.id)) list.add(p);
        return list;
    }

    /** The topic's last post (the first when none follows). */
    Post last(Topic t) {
        List<Post> list = posts(t);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    static Date date(String iso) {
        return Date.from(Instant.parse(iso));
    }
}
