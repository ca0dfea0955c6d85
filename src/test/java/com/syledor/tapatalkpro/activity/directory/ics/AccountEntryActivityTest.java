/*
 * Covers three flows of the home activity AccountEntryActivity: signing out from the Me tab,
 * choosing the starting tab, and the "+" photo shortcut. Sign-out starts from an ID session and a
 * stored forum, opens home on the me tab, and runs the sign-out item through
 * EntryProfileClickHandler. It then confirms the dialog and checks the session, the account, that
 * home finishes and that onboarding starts. The tab tests preset the last visited tab in Prefs and
 * read the pager position. The photo test goes through the popup and the picker activity and hands
 * the picker's result back to home by hand. The two @After hooks undo JVM-wide and singleton
 * state.
 */
package com.syledor.tapatalkpro.activity.directory.ics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import app.forum.ForumPluginServer;
import app.resources2.ViewIds;
import app.ui.click.ProfileItem;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.directory.onboarding.ObEntryActivity;
import com.syledor.tapatalkpro.directory.profile.view.EntryProfileClickHandler;
import com.syledor.tapatalkpro.directory.profile.EntryProfileItem;
import com.syledor.tapatalkpro.photo_selector.PhotoSelectorActivity;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.share.TkShareActivity;

import folder.MultiImageSelectorFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Me tab → Sign out: the ID session and the stored forum accounts are gone, and onboarding opens.
 * The home opens on the tab a link names, else on the tab visited last. The toolbar's "+" photo
 * shortcut hands the picked photos to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryActivityTest {

    @After
    public void noProxy() {
        // Proxy settings are JVM-wide system properties: if they were left set, every later HTTP
        // call in the run would go through the loopback proxy.
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** Accounts live in a singleton and the database for the whole run: later tests start without them. */
    @After
    public void forgetAccounts() {
        // The stored forum is removed from both the account singleton and the forum table, and
        // then the ID session is ended.
        TkAccountManager.getInstance().removeAllAccount();
        TkForumDaoHelper.getForumDao().deleteAll();
        ForumPluginServer.signOutMelvodexId();
    }

    @Test
    public void signOutClearsAccount() {
        // The home tabs ask the vendor's hosts for data: those calls go to a closed loopback port.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            // Port 1 on loopback gives the home tabs' requests a quick connection failure instead
            // of network traffic.
            System.setProperty(scheme + ".proxyPort", "1");
        }
        ForumPluginServer.signInMelvodexId();
        MelvodexForum forum = new MelvodexForum();
        forum.setId(321);
        forum.setName("Loop forum");
        forum.setUrl("http://127.0.0.1:1/forum");
        forum.setUserName("alice");
        // The forum is saved under id 321, which the assertion later looks up to confirm it is
        // gone.
        TkForumDaoHelper.save(forum);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class);
        intent.putExtra("location_tag", "me");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        // Idling the main looper runs the work posted during setup before the sign-out item is
        // handled.
        shadowOf(Looper.getMainLooper()).idle();

        ProfileItem signOut = new ProfileItem();
        signOut.itemType = EntryProfileItem.ItemType.SignOut;
        // The handler is built on the home's profileFragment and fed a SignOut item, as a tap on
        // that row would.
        new EntryProfileClickHandler(home.profileFragment).handleItemClick(signOut);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Sign-out first asks for confirmation, so the latest dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sign-out work posted by the confirmation runs only when the looper is idled again.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MelvodexId.getInstance().isMelvodexIdLogin());
        assertNull(TkAccountManager.getInstance().getAccountById(321));
        assertTrue(home.isFinishing());
        // getNextStartedActivity returns the intent home started, which must target the onboarding
        // activity.
        assertEquals(ObEntryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkTabWinsOverLastVisitedTab() {
        // tab_home is stored as the last visited tab so that the link's tab must win over it.
        Prefs.saveLastVisitAppHomeTab(RuntimeEnvironment.getApplication(), "tab_home");
        // As LinkRouter builds it for a notification link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "notification");

        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();

        assertEquals(3, home.viewPager.getCurrentItem());
        // Page 3 of the pager is the notification fragment, so position 3 means the notification
        // tab opened.
        assertSame(home.notificationFragment, home.viewPager.getAdapter().instantiateItem(home.viewPager, 3));
        // Opening a tab records it as last visited, which replaces the preset tab_home.
        assertEquals("tab_notification", Prefs.getLastVisitAppHomeTab(RuntimeEnvironment.getApplication(), null));
    }

    @Test
    public void withoutLinkTheLastVisitedTabOpens() {
        // As HomeTabRouter does before opening the groups tab.
        Prefs.saveLastVisitAppHomeTab(RuntimeEnvironment.getApplication(), "tab_home");

        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)).setup().get();

        // With no location_tag, the stored tab_home opens, and it sits at position 1 in both the
        // pager and the tab layout.
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(1, home.tabLayout.getSelectedTabPosition());
    }

    /** "+" → Photo: the photo ticked in the picker and sent goes to the share screen as a shared image. */
    @Test
    public void plusPhotoShortcutSharesThePickedPhoto() {
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)).setup().get();
        // add_image opens a popup window, and its new_photo_layout entry starts the photo picker.
        home.findViewById(ViewIds.add_image).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.new_photo_layout).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());

        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, pick).setup().get();
        MultiImageSelectorFragment grid = (MultiImageSelectorFragment) picker.getSupportFragmentManager().findFragmentById(ViewIds.image_grid);
        File photo = new File(picker.getCacheDir(), "photo.jpg");
        // The grid gets a single image whose path points into the picker's cache directory.
        grid.imageAdapter.setImages(new ArrayList<>(Collections.singletonList(new Image(photo.getPath(), "photo.jpg", 0, "image/jpeg"))));
        // The one image is at adapter position 1, so another cell comes before it; its checkmark
        // click ticks it.
        grid.imageAdapter.getView(1, null, grid.gridView).findViewById(ViewIds.checkmark).performClick();
        ((Toolbar) picker.findViewById(ViewIds.toolbar)).getMenu().performIdentifierAction(1, 0);
        // Robolectric does not carry results between activities, so the picker's result code and
        // intent are delivered to home by hand.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(TkShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The picked path comes out as a single file Uri in EXTRA_STREAM.
        assertEquals(Collections.singletonList(Uri.fromFile(photo)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }
}
