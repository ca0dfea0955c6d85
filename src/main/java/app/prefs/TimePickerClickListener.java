/*
 * Opens a time picker when a silent-time preference is tapped, seeded with the owner's currentHour
 * and currentMinute. The chosen time goes to a SilentTimeListener holding the same owner and
 * preferences. Type 0 gives that listener key 1, and any other type gives it key 0.
 */
package app.prefs;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.preference.Preference;

public final class TimePickerClickListener implements Preference.OnPreferenceClickListener {

    public final int type;
    public final AppPushSettingsFragment owner;
    public final SharedPreferences preferences;

    public TimePickerClickListener(AppPushSettingsFragment pushSettings, SharedPreferences prefs, int key) {
        type = key;
        owner = pushSettings;
        preferences = prefs;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (type) {
            case 0:
                String defaultSilentStart = AppPushSettingsFragment.defaultSilentStart;
                SharedPreferences startPrefs = preferences;
                AppPushSettingsFragment owner = this.owner;
                // The final true selects 24-hour mode, so the picker offers hours 0 to 23.
                new TimePickerDialog(owner.activity, new SilentTimeListener(owner, startPrefs, 1), owner.currentHour, owner.currentMinute, true).show();
                return true;
            default:
                String defaultSilentStart2 = AppPushSettingsFragment.defaultSilentStart;
                SharedPreferences endPrefs = preferences;
                AppPushSettingsFragment fragment = this.owner;
                // Same dialog as type 0; only the key handed to SilentTimeListener differs.
                new TimePickerDialog(fragment.activity, new SilentTimeListener(fragment, endPrefs, 0), fragment.currentHour, fragment.currentMinute, true).show();
                return true;
        }
    }
}
