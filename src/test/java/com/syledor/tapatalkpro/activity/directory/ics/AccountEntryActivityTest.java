package com.syledor.tapatalkpro.activity.directory.ics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.forum.ForumPluginServer;
import app.ui.click.ProfileItem;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.directory.onboarding.ObEntryActivity;
import com.syledor.tapatalkpro.directory.profile.view.EntryProfileClickHandler;
import com.syledor.tapatalkpro.directory.profile.EntryProfileItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * Me tab → Sign out: the ID session and the stored forum accounts are gone, and onboarding opens.
 * The home opens on the tab a link names, else on the tab visited last.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryActivityTest {

    @After
    public void noProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** Accounts live in a singleton and the database for the whole run: later tests start without them. */
    @After
    public void forgetAccounts() {
        TkAccountManager.getInstance().removeAllAccount();
        TkForumDaoHelper.getForumDao().deleteAll();
        ForumPluginServer.signOutMelvodexId();
    }

    @Test
    public void signOutClearsAccount() {
        // The home tabs ask the vendor's hosts for data: those calls go to a closed loopback port.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "1");
        }
        ForumPluginServer.signInMelvodexId();
        MelvodexForum forum = new MelvodexForum();
        forum.setId(321);
        forum.setName("Loop forum");
        forum.setUrl("http://127.0.0.1:1/forum");
        forum.setUserName("alice");
        TkForumDaoHelper.save(forum);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class);
        intent.putExtra("location_tag", "me");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ProfileItem signOut = new ProfileItem();
        signOut.itemType = EntryProfileItem.ItemType.SignOut;
        new EntryProfileClickHandler(home.profileFragment).handleItemClick(signOut);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MelvodexId.getInstance().isMelvodexIdLogin());
        assertNull(TkAccountManager.getInstance().getAccountById(321));
        assertTrue(home.isFinishing());
        assertEquals(ObEntryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkTabWinsOverLastVisitedTab() {
        Prefs.saveLastVisitAppHomeTab(RuntimeEnvironment.getApplication(), "tab_home");
        // As LinkRouter builds it for a notification link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "notification");

        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();

        assertEquals(3, home.viewPager.getCurrentItem());
        assertSame(home.notificationFragment, home.viewPager.getAdapter().instantiateItem(home.viewPager, 3));
        assertEquals("tab_notification", Prefs.getLastVisitAppHomeTab(RuntimeEnvironment.getApplication(), null));
    }

    @Test
    public void withoutLinkTheLastVisitedTabOpens() {
        // As HomeTabRouter does before opening the groups tab.
        Prefs.saveLastVisitAppHomeTab(RuntimeEnvironment.getApplication(), "tab_home");

        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)).setup().get();

        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(1, home.tabLayout.getSelectedTabPosition());
    }
}
