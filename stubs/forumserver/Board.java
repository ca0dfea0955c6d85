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

/** Members, subforums, topics, posts, private messages, conversations and uploaded files. */
final class Board {
    static final class Member {
        String id, name, password, email = "", avatar = "";
        String time = "2024-01-01T00:00:00Z";
        boolean moderator, banned, approved = true;
        Set<String> ignored = new LinkedHashSet<>();
    }

    static final class Forum {
        String id, name, description = "", parent = "-1", password;
        boolean sub_only;
        List<String> prefixes = new ArrayList<>();
        Set<String> subscribers = new LinkedHashSet<>();
    }

    static final class Topic {
        String id, forum, title, author, prefix = "";
        boolean sticky, closed, deleted, approved = true;
        int views;
        Poll poll;
        Set<String> subscribers = new LinkedHashSet<>();
        Set<String> readBy = new LinkedHashSet<>();
    }

    static final class Poll {
        String title = "";
        int max_options = 1;
        List<Option> options = new ArrayList<>();
    }

    static final class Option {
        String id, text;
        Set<String> voters = new LinkedHashSet<>();
    }

    /** A post of a topic, or a message of a conversation (then topic is the conversation's id). */
    static final class Post {
        String id, topic, author, title = "", content, time = Instant.now().toString(), edit_reason = "";
        boolean deleted, approved = true, reported;
        Set<String> likes = new LinkedHashSet<>();
        Set<String> thanks = new LinkedHashSet<>();
        List<String> attachments = new ArrayList<>();
    }

    static final class Message {
        String id, from, subject, body, time = Instant.now().toString();
        boolean reported;
        List<String> to = new ArrayList<>();
        Set<String> readBy = new LinkedHashSet<>();
        Set<String> deletedBy = new LinkedHashSet<>();
    }

    static final class Conversation {
        String id, title, author, time = Instant.now().toString();
        boolean closed;
        List<String> participants = new ArrayList<>();
        List<Post> messages = new ArrayList<>();
        Set<String> readBy = new LinkedHashSet<>();
    }

    static final class Attachment {
        String id, group, owner, name, type;
        byte[] bytes;
    }

    Map<String, Object> config = new LinkedHashMap<>();
    List<Member> members = new ArrayList<>();
    List<Forum> forums = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Conversation> conversations = new ArrayList<>();
    transient List<Attachment> attachments = new ArrayList<>();
    private transient int lastId;

    /** The board in the class path's forumserver/seed.json. */
    static Board seed() throws IOException {
        try (InputStream in = Board.class.getResourceAsStream("/forumserver/seed.json")) {
            if (in == null) throw new IOException("forumserver/seed.json is not on the class path");
            Board board = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Board.class);
            board.attachments = new ArrayList<>();
            // gson reads every JSON number as a Double: whole numbers become Integers again.
            board.config.replaceAll((k, v) -> v instanceof Double && (Double) v % 1 == 0 ? (Integer) ((Double) v).intValue() : v);
            for (Member m : board.members) board.lastId = Math.max(board.lastId, Integer.parseInt(m.id));
            for (Forum f : board.forums) board.lastId = Math.max(board.lastId, Integer.parseInt(f.id));
            for (Topic t : board.topics) board.lastId = Math.max(board.lastId, Integer.parseInt(t.id));
            for (Post p : board.posts) board.lastId = Math.max(board.lastId, Integer.parseInt(p.id));
            for (Message m : board.messages) board.lastId = Math.max(board.lastId, Integer.parseInt(m.id));
            for (Conversation c : board.conversations) {
                board.lastId = Math.max(board.lastId, Integer.parseInt(c.id));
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

    Forum forum(Object id) {
        for (Forum f : forums) if (f.id.equals(Methods.text(id))) return f;
        return null;
    }

    Topic topic(Object id) {
        for (Topic t : topics) if (t.id.equals(Methods.text(id))) return t;
        return null;
    }

    Post post(Object id) {
        for (Post p : posts) if (p.id.equals(Methods.text(id))) return p;
        return null;
    }

    Message message(Object id) {
        for (Message m : messages) if (m.id.equals(Methods.text(id))) return m;
        return null;
    }

    Conversation conversation(Object id) {
        for (Conversation c : conversations) if (c.id.equals(Methods.text(id))) return c;
        return null;
    }

    Attachment attachment(Object id) {
        for (Attachment a : attachments) if (a.id.equals(Methods.text(id))) return a;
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
