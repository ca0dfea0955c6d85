package com.syledor.tapatalkpro.ics.slidingMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.model.MelvodexForum;
import app.forum.ForumPluginServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.forum.browse.ForumTabFragment;
import app.forum.home.ForumHomeFragment;
import app.thread.ForumOpenIntentBuilder;

/** A followed forum opened the way the app opens one: its config is loaded and its tabs are built. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuActivityTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void openedForumLoadsConfigAndBuildsTabs() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", "{\"result\":true,\"is_open\":true,\"version\":\"pb30_5\",\"api_level\":\"4\"}");
        MelvodexForum forum = server.forum(4321);
        TkForumDaoHelper.save(forum);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ForumOpenIntentBuilder builder = new ForumOpenIntentBuilder(from, forum);
        builder.start();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SlidingMenuActivity.class.getName(), intent.getComponent().getClassName());

        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> activity.pagerAdapter != null);
        System.out.println("DBG forum=" + activity.melvodexForum + " status=" + activity.forumStatus + " fin=" + activity.isFinishing() + " keys=" + server.bodies.keySet() + " loading=" + activity.loadingInProgress + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " body=" + server.bodies);
        assertTrue(server.bodies.containsKey("get_config"));
        assertNotNull(activity.forumStatus);
        assertEquals(4321, activity.forumStatus.getId().intValue());
        assertNotNull(activity.pagerAdapter);
        assertTrue(activity.pagerAdapter.getFragment(1) instanceof ForumHomeFragment);
        assertTrue(activity.pagerAdapter.getFragment(2) instanceof ForumTabFragment);
    }
}
