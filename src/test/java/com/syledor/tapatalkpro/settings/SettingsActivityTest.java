/*
 * Each test builds SettingsActivity, idles the main looper so its SettingsFragment is attached,
 * and finds that fragment by its tag. Preferences are driven as a user would drive them. click()
 * runs Preference.performClick with the fragment's screen. A list choice is made by writing
 * mClickedDialogEntryIndex and calling onDialogClosed(true) through reflection. The value is then
 * read back through app code such as Prefs, AppUtils or the DownloadManager request that
 * DownloadTask enqueues. That way the check covers what the rest of the app sees, not only what is
 * stored.
 */
package com.syledor.tapatalkpro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Pair;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import app.download.DownloadTask;
import app.prefs.SettingsFragment;

/** Settings → Time format opens its own page; the 24-hour switch there is what the app's time format reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void timeFormatSwitchIsReadBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment main = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment");
        // The time format entry does not change a value in place; it starts AdvanceSettingActivity
        // with its own page.
        click(main, "settings_edittimeformat");

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AdvanceSettingActivity.class.getName(), next.getComponent().getClassName());
        AdvanceSettingActivity page = Robolectric.buildActivity(AdvanceSettingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Comparing before and after keeps the test independent of the default format.
        boolean before = Prefs.is24TimeFormat(page);
        // Clicking the two-state entry on that page is expected to flip it, which Prefs must then
        // report.
        click(page.currentFragment, Prefs.SETTINGS_TIMEFORMAT);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(before, Prefs.is24TimeFormat(page));
    }

    /** Settings → Unread handling → "Jump to last post" is the landing a thread opens with. */
    @Test
    public void unreadHandlingChoiceIsReadBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment main = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment");
        click(main, "settings_forum_advance_unread_handling");

        AdvanceSettingActivity page = Robolectric.buildActivity(AdvanceSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListPreference jump = (ListPreference) page.currentFragment.findPreference(Prefs.EDITDISCUSSIONVIEW_LOADINGBEHAVIOR);
        // what the choice dialog does when its third row is picked
        ReflectionHelpers.setField(jump, "mClickedDialogEntryIndex", 2);
        ReflectionHelpers.callInstanceMethod(ListPreference.class, jump, "onDialogClosed",
                ClassParameter.from(boolean.class, true));

        // The third row of the unread-handling list is expected to be the jump-to-newest
        // behaviour.
        assertEquals(Prefs.JUMP_NEWEST, Prefs.getLoadingBehavior(page));
        // After the choice, the summary must show the label of the chosen row.
        assertEquals(jump.getEntries()[2], jump.getSummary());
    }

    /** A fresh install follows the system theme, as the settings screen shows: day mode gives the light theme. */
    @Test
    public void followSystemThemeIsWhatTheAppReads() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment main = (SettingsFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment");

        // On a fresh install the follow-system switch is on; with the host in day mode, the app
        // must report the light theme.
        assertTrue(main.followThemePreference.isChecked());
        assertTrue(AppUtils.isLightTheme(settings));
    }

    /** Settings → User agent → "Desktop browser" is the agent a forum download sends. */
    @Test
    public void chosenUserAgentIsSent() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment main = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment");
        ListPreference agent = (ListPreference) main.findPreference(Prefs.USERAGENT);
        // The third row, index 2, is "Desktop browser"; a user agent containing "Windows" is what
        // the download request must carry.
        ReflectionHelpers.setField(agent, "mClickedDialogEntryIndex", 2);
        ReflectionHelpers.callInstanceMethod(ListPreference.class, agent, "onDialogClosed",
                ClassParameter.from(boolean.class, true));

        MelvodexForum forum = new MelvodexForum();
        forum.setId(99);
        forum.setUrl("http://forum.test/board");
        ForumStatus status = new ForumStatus(settings);
        status.melvodexForum = forum;
        DownloadTask task = new DownloadTask();
        task.context = settings;
        // The download goes through the system DownloadManager, whose shadow keeps the enqueued
        // request under the id the task stores.
        task.startDownload("http://forum.test/board/attachment.php?id=5", "a.pdf", null, status, null);
        DownloadManager manager = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        List<Pair<String, String>> headers = shadowOf(shadowOf(manager).getRequest(task.downloadId)).getRequestHeaders();
        // The full header list is the failure message, so a failing run shows which agent was
        // sent.
        assertTrue(headers.toString(), headers.stream().anyMatch(h -> h.first.equals("User-Agent") && h.second.contains("Windows")));
    }

    private static void click(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        // performClick with a screen is what a tap on the list runs, but it is not in the public
        // SDK, so it is called through reflection.
        ReflectionHelpers.callInstanceMethod(Preference.class, preference, "performClick",
                ClassParameter.from(PreferenceScreen.class, fragment.getPreferenceScreen()));
    }
}
