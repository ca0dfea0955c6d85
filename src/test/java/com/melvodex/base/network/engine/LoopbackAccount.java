package com.melvodex.base.network.engine;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumStatusFactory;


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

    /** The body of the first request that calls method, or null. */
    public static String request(LoopbackForum forum, String method) {
        for (String body : forum.bodies)
            if (body.contains("<methodName>" + method + "</methodName>"))
                return body;
        return null;
    }
}
