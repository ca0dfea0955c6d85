/*
 * Opens ProfilesActivity for forum 98 and user 31 against a local ForumPluginServer that answers
 * get_config and get_user_info with canned XML-RPC structs. It checks that ProfileFragment fills
 * forumUser from the get_user_info reply and puts that user in its adapter. Before opening, the
 * forum is marked favourite and stored both in the TkAccountManager map and through
 * TkForumDaoHelper, so it reads as a followed forum. Two @After methods stop the server and clear
 * the account map and the forum table.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.ForumUser;
import com.melvodex.base.model.MelvodexForum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forum.ForumPluginServer;
import app.resources2.ViewIds;
import profile.ProfileFragment;

/** A forum user's profile, opened for a followed forum, is loaded with get_user_info from the forum's plugin. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesActivityTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Accounts live in a singleton and the database for the whole run: later tests start without them. */
    @After
    public void forgetAccounts() {
        TkAccountManager.getInstance().removeAllAccount();
        TkForumDaoHelper.getForumDao().deleteAll();
    }

    @Test
    public void profileShowsUserFromGetUserInfo() throws Exception {
        server = new ForumPluginServer();
        // The struct gives user id 31, a base64 name and post count 12; the assertions below
        // expect the name and the count back from it.
        server.replies.put("get_user_info", xml(member("user_id", "<string>31</string>") + member("username", base64("anne"))
                + member("post_count", "<int>12</int>")));
        // get_config is also answered, reporting api_level 4 with the forum open and guests
        // allowed.
        server.replies.put("get_config", xml(member("result", "<boolean>1</boolean>") + member("version", "<string>dev</string>")
                + member("api_level", "<string>4</string>") + member("is_open", "<boolean>1</boolean>")
                + member("guest_okay", "<boolean>1</boolean>")));

        MelvodexForum forum = server.forum(98);
        forum.setFavorite(true);
        // As TkAccountManager.saveAccount stores a followed forum.
        TkAccountManager.getInstance().updateForumMap(forum, false);
        // The forum is saved to the forum table as well as the in-memory map; forgetAccounts
        // clears both.
        TkForumDaoHelper.save(forum);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfilesActivity.class)
                .putExtra("melvodex_forum_id", 98).putExtra("username", "anne").putExtra("userId", "31");
        ProfilesActivity activity = Robolectric.buildActivity(ProfilesActivity.class, intent).setup().get();
        // After setup() the fragment is already in content_frame, so it can be fetched at once;
        // its request may still be pending.
        ProfileFragment fragment = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        assertNotNull(fragment);

        // forumUser is set only once the reply has been handled, so this polls for it instead of
        // asserting straight away.
        ForumPluginServer.await(() -> fragment.forumUser != null);
        // The server's call list is the failure message, showing what was requested instead.
        assertTrue(server.calls.toString(), server.bodies.containsKey("get_user_info"));
        ForumUser user = fragment.forumUser;
        assertNotNull(server.calls.toString(), user);
        assertEquals("anne", user.getName());
        assertEquals(12, user.getPostCount());
        assertTrue(fragment.profileAdapter.getItems().contains(user));
    }
}
