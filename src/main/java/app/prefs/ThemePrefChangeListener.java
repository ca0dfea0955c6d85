/*
 * Handles three preference changes by kind, each using the fragment and a second preference fixed
 * at construction. Kind 0 saves whether to follow the system theme and greys out the in-app mode
 * checkbox while following. When the app's colour mode disagrees with the system's, it also
 * recreates each activity still referenced by the app. Kind 1 shows the chosen user agent's label
 * and saves its value. Any other kind saves the vibration choice and shows its label. Every kind
 * returns true, so the change is accepted.
 */
package app.prefs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.syledor.tapatalkpro.MelvodexApp;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.AppUtils;

import app.resources2.ArrayResIds;

import java.lang.ref.Reference;
import java.util.ArrayList;

public final class ThemePrefChangeListener implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final PreferenceFragment fragment;
    public final Preference preference;

    public ThemePrefChangeListener(PreferenceFragment fragment, Preference pref, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.preference = pref;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (kind) {
            case 0:
                int i = SettingsFragment.defaultMode;
                SettingsFragment se = (SettingsFragment) fragment;
                boolean followSystemThemeState = (boolean) newValue;
                CheckBoxPreference inAppModePreference = (CheckBoxPreference) this.preference;
                if (followSystemThemeState) {
                    inAppModePreference.setEnabled(false);
                } else {
                    inAppModePreference.setEnabled(true);
                }
                // apply saves in the background, unlike the synchronous commit used by other
                // listeners here.
                SharedPreferences.Editor prefs = Prefs.get(se.activity).edit();
                prefs.putBoolean("prefernece.follow_system_theme", (boolean) newValue);
                prefs.apply();
                // uiMode & 48 keeps the Android night-mode bits, and 32 is the night-yes value.
                // Any other setting, including undefined, counts as day.
                boolean isDayMode = (se.getResources().getConfiguration().uiMode & 48) != 32;
                // Recreate the open activities when the app's colour mode no longer matches the system one
                if (!AppUtils.getColorMode(se.activity) != isDayMode) {
                    // Once an activity has been garbage collected, its Reference returns null and
                    // it is skipped.
                    for (Reference reference : (ArrayList<Reference>) MelvodexApp.instance.activityRefs) {
                        Activity activity = (Activity) reference.get();
                        if (activity != null) {
                            activity.recreate();
                        }
                    }
                }
                return true;
            case 1:
                int mode = SettingsFragment.defaultMode;
                String useragentSummary = (String) newValue;
                String[] stringArray = ((SettingsFragment) this.fragment).getResources().getStringArray(
                        ArrayResIds.melvodex_useragent);
                SafeSummaryListPreference safeSummaryListPreference = (SafeSummaryListPreference) this.preference;
                // The label is taken from the user-agent string array at the index the value has
                // among the list's entry values, so that array must be in the same order as those
                // values.
                safeSummaryListPreference.setSummary(stringArray[safeSummaryListPreference.findIndexOfValue(useragentSummary)]);
                // The value is stored under a fixed key through the changed preference's own
                // editor.
                preference.getEditor().putString("prefernece.useragent", String.valueOf(newValue)).apply();
                return true;
            default:
                // The vibration choice goes to the default shared preferences of the push settings
                // fragment's activity, not through the preference's own editor.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                        ((AppPushSettingsFragment) this.fragment).activity).edit();
                editor.putString("melvodex_vibrate_when2", String.valueOf(newValue));
                editor.apply();
                String stringValue = newValue.toString();
                ListPreference listPreference = (ListPreference) this.preference;
                // The summary shown is the list entry at the index of the new value, set on the
                // preference that changed.
                preference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue(stringValue)]);
                return true;
        }
    }

}
