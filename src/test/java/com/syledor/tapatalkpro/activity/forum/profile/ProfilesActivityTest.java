package com.syledor.tapatalkpro.activity.forum.profile;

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
import org.robolectric.shadows.ShadowLooper;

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
        server.replies.put("get_user_info", ForumPluginServer.xml("<member><name>user_id</name><value><string>31</string></value></member>"
                + "<member><name>username</name><value><base64>YW5uZQ==</base64></value></member>"
                + "<member><name>post_count</name><value><int>12</int></value></member>"));
        server.replies.put("get_config", ForumPluginServer.xml("<member><name>result</name><value><boolean>1</boolean></value></member>"
                + "<member><name>version</name><value><string>dev</string></value></member>"
                + "<member><name>api_level</name><value><string>4</string></value></member>"
                + "<member><name>is_open</name><value><boolean>1</boolean></value></member>"
                + "<member><name>guest_okay</name><value><boolean>1</boolean></value></member>"));

        MelvodexForum forum = server.forum(98);
        forum.setFavorite(true);
        // As TkAccountManager.saveAccount stores a followed forum.
        TkAccountManager.getInstance().updateForumMap(forum, false);
        TkForumDaoHelper.save(forum);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfilesActivity.class)
                .putExtra("melvodex_forum_id", 98).putExtra("username", "anne").putExtra("userId", "31");
        ProfilesActivity activity = Robolectric.buildActivity(ProfilesActivity.class, intent).setup().get();
        ProfileFragment fragment = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        assertNotNull(fragment);

        for (int i = 0; i < 750 && fragment.forumUser == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(server.calls.toString(), server.bodies.containsKey("get_user_info"));
        ForumUser user = fragment.forumUser;
        assertNotNull(server.calls.toString(), user);
        assertEquals("anne", user.getName());
        assertEquals(12, user.getPostCount());
        assertTrue(fragment.profileAdapter.getItems().contains(user));
    }
}
