/*
 * Opens the members activity with only a forum id, against a local plug-in server whose get_config
 * marks the forum open, and waits until the activity either builds its fragments or finishes. It
 * then checks that the activity did not finish, loaded the status for forum 4371 and shows one
 * page in its pager.
 */
package com.syledor.tapatalkpro.forum.home.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.model.MelvodexForum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forum.ForumPluginServer;

/** Members opened before the forum's status is cached: the status is fetched, then the member lists show. */
@RunWith(RobolectricTestRunner.class)
public class MembersContainerActivityTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void membersOpenedColdShowTheirLists() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        MelvodexForum forum = server.forum(4371);
        // Only the forum record is saved; its status is fetched by the activity, which is the cold
        // path under test.
        TkForumDaoHelper.save(forum);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MembersContainerActivity.class)
                .putExtra("melvodex_forum_id", 4371);

        MembersContainerActivity activity = Robolectric.buildActivity(MembersContainerActivity.class, intent).setup().get();
        // The wait also ends once the activity finishes, and the following assertFalse then tells
        // which of the two happened.
        ForumPluginServer.await(() -> activity.fragments != null || activity.isFinishing());

        assertFalse(activity.isFinishing());
        assertEquals(4371, activity.forumStatus.getId().intValue());
        assertEquals(1, activity.viewPager.getAdapter().getCount());
    }
}
