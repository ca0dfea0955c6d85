package com.syledor.tapatalkpro.ics.slidingMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")
                + ForumPluginServer.member("version", "<string>pb30_5</string>")));
        MelvodexForum forum = server.forum(4321);
        TkForumDaoHelper.save(forum);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ForumOpenIntentBuilder builder = new ForumOpenIntentBuilder(from, forum);
        builder.start();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SlidingMenuActivity.class.getName(), intent.getComponent().getClassName());

        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> activity.pagerAdapter != null);
        assertTrue(server.bodies.containsKey("get_config"));
        assertNotNull(activity.forumStatus);
        assertEquals(4321, activity.forumStatus.getId().intValue());
        assertNotNull(activity.pagerAdapter);
        assertTrue(activity.pagerAdapter.getFragment(1) instanceof ForumHomeFragment);
        assertTrue(activity.pagerAdapter.getFragment(2) instanceof ForumTabFragment);
        // The "connecting" progress shown while the config loads is gone once the tabs are there.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedConfigShowsServerTextAndFinishes() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("result", "<boolean>0</boolean>")
                + ForumPluginServer.member("result_text", ForumPluginServer.base64("Board closed"))));
        MelvodexForum forum = server.forum(4323);
        TkForumDaoHelper.save(forum);
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();

        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("Board closed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lastChosenTabIsShownOnNextOpen() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        MelvodexForum forum = server.forum(4327);
        TkForumDaoHelper.save(forum);
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();
        SlidingMenuActivity first = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> first.pagerAdapter != null);
        first.tabLayout.getTabAt(2).select();

        SlidingMenuActivity second = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> second.pagerAdapter != null);

        assertEquals(2, second.viewPager.getCurrentItem());
    }
}
