/*
 * Keeps a list preference's summary showing the label of its newly chosen value. Mode 0 and any
 * unlisted mode label the preference that fired the change. Mode 1 labels the held list preference
 * and also stores the value in it. Each path returns true, so the framework accepts the change.
 */
package app.prefs;

import android.preference.ListPreference;
import android.preference.Preference;

public final class ListPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final int type;
    public final ListPreference listPreference;

    public ListPreferenceChangeListener(ListPreference listPreference, int i) {
        this.type = i;
        this.listPreference = listPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // The new value must match one of the list's entry values, because findIndexOfValue
        // returns -1 otherwise and the entries lookup throws. Example: values {"a","b"} with
        // entries {"Small","Large"}: choosing "b" gives index 1 and the summary Large.
        switch (this.type) {
            case 0: {
                String string = obj.toString();
                ListPreference listPreference = this.listPreference;
                int findIndexOfValue = listPreference.findIndexOfValue(string);
                preference.setSummary(listPreference.getEntries()[findIndexOfValue]);
                return true;
            }
            case 1: {
                String string = obj.toString();
                ListPreference listPreference = this.listPreference;
                int findIndexOfValue = listPreference.findIndexOfValue(string);
                listPreference.setSummary(listPreference.getEntries()[findIndexOfValue]);
                listPreference.setValue(string);
                return true;
            }
            default: {
                String string = obj.toString();
                ListPreference listPreference = this.listPreference;
                int findIndexOfValue = listPreference.findIndexOfValue(string);
                preference.setSummary(listPreference.getEntries()[findIndexOfValue]);
                return true;
            }
        }
    }
}
