package com.melvodex.base.network.engine;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumStatusFactory;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;


/** A signed-in account for a LoopbackForum, stored as the app stores one (greenDAO tables, status cache). */
public final class LoopbackAccount {
    public static ForumStatus signIn(LoopbackForum forum) {
        ForumStatus status = forum.forumStatus();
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

    /** The forum's upload.php on the same server: keeps each upload body in bodies and answers with the struct members. */
    public static void serveUploads(LoopbackForum forum, String members) throws Exception {
        Field field = LoopbackForum.class.getDeclaredField("server");
        field.setAccessible(true);
        ((HttpServer) field.get(forum)).createContext("/forum/mobiquo/upload.php", exchange -> {
            forum.bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] reply = ("<?xml version=\"1.0\"?><methodResponse><params><param><value><struct>" + members
                    + "</struct></value></param></params></methodResponse>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
    }

    /** The body of the first request that calls method, or null. */
    public static String request(LoopbackForum forum, String method) {
        for (String body : forum.bodies)
            if (body.contains("<methodName>" + method + "</methodName>"))
                return body;
        return null;
    }
}
