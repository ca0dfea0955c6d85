package com.syledor.tapatalkpro.activity.directory.ics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.ui.click.ProfileItem;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.directory.onboarding.ObEntryActivity;
import com.syledor.tapatalkpro.directory.profile.view.EntryProfileClickHandler;
import com.syledor.tapatalkpro.directory.profile.EntryProfileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/** Me tab → Sign out: the ID session and the stored forum accounts are gone, and onboarding opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryActivityTest {

    @Test
    public void signOutClearsAccount() {
        // The home tabs ask the vendor's hosts for data: those calls go to a closed loopback port.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        MelvodexId id = MelvodexId.getInstance();
        id.saveMelvodexIdData(MelvodexId.KEY_AUID, 5);
        id.saveMelvodexIdData(MelvodexId.KEY_TOKEN, "tok");
        id.saveMelvodexIdData(MelvodexId.KEY_EMAIL, "alice@example.com");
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
}
