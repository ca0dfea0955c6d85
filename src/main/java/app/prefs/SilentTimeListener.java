package app.prefs;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * SilentTimeListener - Listens for time changes in the silent mode time picker.
 *
 * This listener stores the new silent begin or end time and the resulting time range
 * in the given SharedPreferences and updates the preference summaries.
 */
public final class SilentTimeListener implements TimePickerDialog.OnTimeSetListener {
    /**
     * 0 makes this listener set the silent end; any other value sets the silent begin.
     */
    public final int type;
    public final AppPushSettingsFragment fragment;
    public final SharedPreferences preferences;

    public SilentTimeListener(AppPushSettingsFragment pushSettings, SharedPreferences sharedPreferences, int type) {
        this.type = type;
        this.fragment = pushSettings;
        this.preferences = sharedPreferences;
    }

    /**
     * The picker passes the hour of day (0-23) as hourOfDay and the minute as minute; they overwrite the
     * fragment's shared calendar before formatTime reads it.
     */
    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        AppPushSettingsFragment pushSettings = this.fragment;
        switch (this.type) {
            case 0:
                Calendar calendar = pushSettings.calendar;
                // Other calendar fields keep their values.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                AppPushSettingsFragment.defaultSilentEnd = pushSettings.formatTime();
                // The range pairs the static start with the new end, so it uses the last start set
                // by any listener: start "00:00" and new end "08:00" give "00:00 ~ 08:00".
                AppPushSettingsFragment.silentTimeRange = AppPushSettingsFragment.defaultSilentStart + " ~ " + AppPushSettingsFragment.defaultSilentEnd;
                SharedPreferences sharedPreferences = this.preferences;
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("silent_end", pushSettings.formatTime());
                edit.putString("time_scope", AppPushSettingsFragment.silentTimeRange);
                edit.apply();
                // apply() updates the in-memory values at once, so this read returns the value
                // just stored; "08:00" shows only if the key is missing.
                pushSettings.endTimePref.setSummary(sharedPreferences.getString("silent_end", "08:00"));
                pushSettings.silentModePref.setSummary(AppPushSettingsFragment.silentTimeRange);
                return;
            default:
                Calendar startCalendar = pushSettings.calendar;
                startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                startCalendar.set(Calendar.MINUTE, minute);
                // Mirror of the end branch: the new start is paired with the current static end.
                AppPushSettingsFragment.defaultSilentStart = pushSettings.formatTime();
                AppPushSettingsFragment.silentTimeRange = AppPushSettingsFragment.defaultSilentStart + " ~ " + AppPushSettingsFragment.defaultSilentEnd;
                SharedPreferences startPrefs = this.preferences;
                SharedPreferences.Editor startEditor = startPrefs.edit();
                startEditor.putString("silent_begin", pushSettings.formatTime());
                startEditor.putString("time_scope", AppPushSettingsFragment.silentTimeRange);
                startEditor.apply();
                pushSettings.startTimePref.setSummary(startPrefs.getString("silent_begin", "00:00"));
                pushSettings.silentModePref.setSummary(AppPushSettingsFragment.silentTimeRange);
                return;
        }
    }
}
