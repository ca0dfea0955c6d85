/*
 * Checks ShortcutSelectActivity as the target of ACTION_CREATE_SHORTCUT. With one stored favorite
 * forum, tapping row 0 must pin a launcher shortcut labelled with the forum's name and then
 * finish. With no accounts, the screen must show exactly one toast and finish. TkAccountManager is
 * a singleton that lives for the whole run, so its accounts are cleared at the start of each test
 * body and again in @After.
 */
package com.syledor.tapatalkpro.activity.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.widget.ListView;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.forum.ForumPluginServer;
import app.resources2.ViewIds;

/** The launcher's "add a shortcut" picker reaches the forum shortcut screen; the forum chosen there gets its shortcut. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutSelectActivityTest {

    @After
    public void forgetAccounts() {
        TkAccountManager.getInstance().removeAllAccount();
    }

    @Test
    public void chosenForumGetsItsLauncherShortcut() throws Exception {
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(create, 0).stream()
                .anyMatch(info -> ShortcutSelectActivity.class.getName().equals(info.activityInfo.name)));
        // Clearing the accounts first leaves the forum saved below as the only row, so row 0 is
        // that forum.
        TkAccountManager.getInstance().removeAllAccount();
        MelvodexForum forum = new MelvodexForum();
        forum.setId(4375);
        forum.setName("Cats club");
        forum.setUrl("http://127.0.0.1:1/forum");
        forum.setFavorite(true);
        TkForumDaoHelper.save(forum);

        ShortcutSelectActivity activity = Robolectric.buildActivity(ShortcutSelectActivity.class,
                create.setClass(RuntimeEnvironment.getApplication(), ShortcutSelectActivity.class)).setup().get();
        shadowOf((ListView) activity.findViewById(ViewIds.listview)).performItemClick(0);
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        // The shortcut may be pinned after the click returns, so the test waits until the pinned
        // list is non-empty.
        ForumPluginServer.await(() -> !shortcuts.getPinnedShortcuts().isEmpty());

        assertEquals("Cats club", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
        assertTrue(activity.isFinishing());
    }

    /** With no forum account there is nothing to pick: the screen says so once and closes. */
    @Test
    public void noAccountSaysSoOnceAndCloses() {
        TkAccountManager.getInstance().removeAllAccount();
        ShortcutSelectActivity activity = Robolectric.buildActivity(ShortcutSelectActivity.class).setup().get();

        // Exactly one toast is expected, which also fails if the message is shown twice.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }
}
