package com.syledor.tapatalkpro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.melvodex.base.cache.pref.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Settings → Time format opens its own page; the 24-hour switch there is what the app's time format reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void timeFormatSwitchIsReadBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment main = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment");
        click(main, "settings_edittimeformat");

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AdvanceSettingActivity.class.getName(), next.getComponent().getClassName());
        AdvanceSettingActivity page = Robolectric.buildActivity(AdvanceSettingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        boolean before = Prefs.is24TimeFormat(page);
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

        assertEquals(Prefs.JUMP_NEWEST, Prefs.getLoadingBehavior(page));
        assertEquals(jump.getEntries()[2], jump.getSummary());
    }

    private static void click(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        ReflectionHelpers.callInstanceMethod(Preference.class, preference, "performClick",
                ClassParameter.from(PreferenceScreen.class, fragment.getPreferenceScreen()));
    }
}
