/*
 * Drives ForumFollowUserActions and MultiCheckAction against ForumPluginServer.webClient, a
 * replaceable static client that receives each request URL and returns the JSON body. The follow
 * test records every URL. It then checks both the local relation kept by FollowRelationHelper and
 * the query parameters built from the forum's id, user id and user name and from the target user.
 * The multi-check test answers for only one of two users. It expects the full list back and the
 * one listed relation stored.
 */
package com.melvodex.postlib.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.postlib.model.FollowUserResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.forum.ForumPluginServer;

/**
 * Following and unfollowing a forum user, as the people lists do: the local relation and the
 * request sent to the vendor's follow service. The service's fixed host is not called: the web
 * client answers from here and keeps the requests it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumFollowUserActionsTest {

    /** The web client is a singleton for the whole run: later tests get a fresh one. */
    @After
    public void dropClient() throws Exception {
        ForumPluginServer.webClient(null);
    }

    @Test
    public void followThenUnfollowForumUser() throws Exception {
        // A synchronized list is needed because the stub may add URLs from the thread the requests
        // run on while the test reads them. sentTo locks the same list.
        final List<Uri> sent = java.util.Collections.synchronizedList(new ArrayList<>());
        ForumPluginServer.webClient(url -> {
            sent.add(Uri.parse(url));
            // A bare true status is all the follow and unfollow replies need to report success.
            return "{\"status\":true}";
        });

        MelvodexForum forum = new MelvodexForum();
        forum.setId(55);
        // The user id is set as the string "7", but the relation check takes plain numbers, in the
        // order forum id, own user id, target fuid.
        forum.setUserId("7");
        forum.setUserName("me");
        UserBean target = new UserBean();
        target.setFuid(31);
        target.setForumUsername("anne");
        ForumFollowUserActions actions = new ForumFollowUserActions(RuntimeEnvironment.getApplication(), forum);

        // toBlocking().first() waits for the first result, so the assertions run after the request
        // finished and the relation was stored.
        FollowUserResult followed = actions.rxFollowForumUser(target, false).toBlocking().first();
        assertTrue(followed.isSuccess());
        assertTrue(FollowRelationHelper.isForumFollowing(55, 7, 31));
        Uri add = sentTo(sent, "/api/user/follow/add");
        assertEquals("/api/user/follow/add", add.getPath());
        assertEquals("55", add.getQueryParameter("fid"));
        assertEquals("31", add.getQueryParameter("uid"));
        assertEquals("anne", add.getQueryParameter("username"));
        assertEquals("7", add.getQueryParameter("follower_uid"));
        assertEquals("me", add.getQueryParameter("follower_name"));
        // is_auto is expected as 0, alongside the false passed as the second argument.
        assertEquals("0", add.getQueryParameter("is_auto"));

        // The same actions object is used, so the unfollow has to clear the relation that the
        // follow stored.
        FollowUserResult unfollowed = actions.rxUnFollowForumUser(target).toBlocking().first();
        assertTrue(unfollowed.isSuccess());
        assertFalse(FollowRelationHelper.isForumFollowing(55, 7, 31));
        Uri remove = sentTo(sent, "/api/user/follow/remove");
        assertEquals("/api/user/follow/remove", remove.getPath());
        assertEquals("55", remove.getQueryParameter("fid"));
        assertEquals("31", remove.getQueryParameter("uid"));
        // Only the three ids are checked on the remove request.
        assertEquals("7", remove.getQueryParameter("follower_uid"));
    }

    @Test
    public void relationCheckKeepsEveryUserWhenTheServiceLeavesOneOut() throws Exception {
        // Only the multi_check URL gets data. It lists uid 41 and leaves out 42. Every other URL
        // gets a bare success.
        ForumPluginServer.webClient(url -> url.contains("/api/user/follow/multi_check")
                ? "{\"status\":true,\"data\":[{\"uid\":41,\"is_following\":true}]}" : "{\"status\":true}");
        UserBean bob = new UserBean();
        bob.setFuid(42);
        UserBean anne = new UserBean();
        anne.setFuid(41);

        List<UserBean> checked = new MultiCheckAction(RuntimeEnvironment.getApplication())
                .rxCheckFollowRelationship(java.util.Arrays.asList(bob, anne), "56", "7").toBlocking().first();
        // Both users come back, the one the service omitted as well. The listed user is stored as
        // followed under forum 56.
        assertEquals(2, checked.size());
        assertTrue(FollowRelationHelper.isForumFollowing(56, 7, 41));
    }

    /** The request to that path; the app's own start-up may use the same client meanwhile. */
    private static Uri sentTo(List<Uri> sent, String path) {
        // Iterating a synchronized list needs its own lock held, or a concurrent add could break
        // the loop.
        synchronized (sent) {
            for (Uri uri : sent) {
                if (path.equals(uri.getPath())) {
                    return uri;
                }
            }
        }
        // The message includes every URL that was sent, to show what did arrive.
        throw new AssertionError("nothing sent to " + path + ": " + sent);
    }
}
