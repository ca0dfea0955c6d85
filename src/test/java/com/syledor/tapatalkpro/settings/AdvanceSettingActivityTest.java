/*
 * Starts AdvanceSettingActivity with a "channel" extra and checks which fragment ends up in
 * currentFragment. The signature test walks from the forum list page to one forum's page through
 * the intent of the list entry. There it types a signature and closes the dialog as OK, then reads
 * the signature back through SignatureUtil with the same ForumStatus. The feed tests open the feed
 * settings page with and without the forum extra. After each test the account manager's accounts
 * are removed.
 */
package com.syledor.tapatalkpro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import app.prefs.FeedSettingsFragment;
import app.prefs.ForumSignatureSettingsFragment;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.postlib.util.SignatureUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The sub-settings pages AdvanceSettingActivity shows for the "channel" its starters send. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceSettingActivityTest {

    @After
    public void forget() {
        // Runs after every test, so accounts added by one test do not carry into the next.
        TkAccountManager.getInstance().removeAllAccount();
    }

    /** Signature list → one forum → its signature page; the text typed there is the one posts get. */
    @Test
    public void forumSignatureIsUsedForPosts() {
        MelvodexForum forum = new MelvodexForum();
        forum.setId(555);
        forum.setName("Loop forum");
        forum.setUrl("http://127.0.0.1:1/forum");
        forum.setFavorite(true);
        // The forum row and its registered status both exist before either page is built, and
        // SignatureUtil later reads the signature through this same status object.
        TkForumDaoHelper.save(forum);
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = forum;
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);

        Intent list = new Intent(RuntimeEnvironment.getApplication(), AdvanceSettingActivity.class);
        list.putExtra("channel", "sig_forum_list");
        AdvanceSettingActivity listPage = Robolectric.buildActivity(AdvanceSettingActivity.class, list).setup().get();
        // Idling the main looper runs posted work such as the fragment transaction, so
        // currentFragment and its preference screen are filled in before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceScreen screen = listPage.currentFragment.getPreferenceScreen();
        // The forums are expected in the last category of the screen; its first entry is the one
        // forum saved here.
        PreferenceCategory forums = (PreferenceCategory) screen.getPreference(screen.getPreferenceCount() - 1);
        // The entry's own intent is what a tap would start, so the second page opens exactly as
        // the list page would open it, and it must carry the forum id 555.
        Intent forumIntent = forums.getPreference(0).getIntent();
        assertEquals(555, forumIntent.getIntExtra("melvodex_forum_id", 0));

        AdvanceSettingActivity page = Robolectric.buildActivity(AdvanceSettingActivity.class, forumIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.currentFragment instanceof ForumSignatureSettingsFragment);
        EditTextPreference text = ((ForumSignatureSettingsFragment) page.currentFragment).signaturePref;
        text.getEditText().setText("Sent from the loop");
        // onDialogClosed(true) is the dialog's OK path, which stores the EditText's text as the
        // preference value; calling it by reflection skips showing the dialog.
        ReflectionHelpers.callInstanceMethod(EditTextPreference.class, text, "onDialogClosed",
                ClassParameter.from(boolean.class, true));

        assertEquals("Sent from the loop", SignatureUtil.getSignature(page, status, true));
    }

    /** A forum's feed menu → "Feed settings" (the intent ForumFeedFragment sends) shows that forum's feed settings. */
    @Test
    public void forumFeedSettingsOpen() {
        MelvodexForum forum = new MelvodexForum();
        forum.setId(556);
        forum.setName("Feed forum");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvanceSettingActivity.class);
        intent.putExtra("channel", "site_feedsettings");
        // The forum travels as the "tapatalkforum" extra, and its name is expected as the action
        // bar title.
        intent.putExtra("tapatalkforum", forum);
        AdvanceSettingActivity page = Robolectric.buildActivity(AdvanceSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.currentFragment instanceof FeedSettingsFragment);
        assertEquals("Feed forum", page.getSupportActionBar().getTitle().toString());
    }

    /** Opened without the forum extra, the page still opens. */
    @Test
    public void feedSettingsOpenWithoutForum() {
        // Only the channel is set; the page must still build the feed settings fragment without a
        // forum.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvanceSettingActivity.class);
        intent.putExtra("channel", "site_feedsettings");
        AdvanceSettingActivity page = Robolectric.buildActivity(AdvanceSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.currentFragment instanceof FeedSettingsFragment);
    }
}
