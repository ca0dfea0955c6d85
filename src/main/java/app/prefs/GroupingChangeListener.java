/*
 * Keeps the notification grouping list in step when its value changes. It shows the chosen entry's
 * label as the summary, sets the value and saves the same string to shared preferences under a
 * fixed key.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;

public final class GroupingChangeListener implements Preference.OnPreferenceChangeListener {

    public final ListPreference groupingPreference;
    public final SharedPreferences preferences;

    public GroupingChangeListener(ListPreference groupingPreference, SharedPreferences preferences) {
        this.groupingPreference = groupingPreference;
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String stringValue = newValue.toString();
        ListPreference listPreference = this.groupingPreference;
        // The index of the new value among the entry values selects the matching human-readable
        // label in getEntries.
        int i = listPreference.findIndexOfValue(stringValue);
        listPreference.setSummary(listPreference.getEntries()[i]);
        listPreference.setValue(stringValue);
        // commit writes synchronously, so the stored string is in place before the change is
        // accepted.
        preferences.edit().putString("notification_subscribe_grouping_1", stringValue).commit();
        return true;
    }

}
