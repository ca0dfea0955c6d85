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
    public final PushSettingsFragment2 fragment;
    public final SharedPreferences preferences;

    public SilentTimeListener(PushSettingsFragment2 pushSettingsFragment2, SharedPreferences sharedPreferences, int type) {
        this.type = type;
        this.fragment = pushSettingsFragment2;
        this.preferences = sharedPreferences;
    }

    /**
     * The picker passes the hour of day (0-23) as i and the minute as i2; they overwrite the
     * fragment's shared calendar before formatTime reads it.
     */
    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        PushSettingsFragment2 pushSettingsFragment2 = this.fragment;
        switch (this.type) {
            case 0:
                Calendar calendar = pushSettingsFragment2.calendar;
                // Field 11 is Calendar.HOUR_OF_DAY and 12 is Calendar.MINUTE; other calendar
                // fields keep their values.
                calendar.set(11, i);
                calendar.set(12, i2);
                PushSettingsFragment2.defaultSilentEnd = pushSettingsFragment2.formatTime();
                // The range pairs the static start with the new end, so it uses the last start set
                // by any listener: start "00:00" and new end "08:00" give "00:00 ~ 08:00".
                PushSettingsFragment2.silentTimeRange = PushSettingsFragment2.defaultSilentStart + " ~ " + PushSettingsFragment2.defaultSilentEnd;
                SharedPreferences sharedPreferences = this.preferences;
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("silent_end", pushSettingsFragment2.formatTime());
                edit.putString("time_scope", PushSettingsFragment2.silentTimeRange);
                edit.apply();
                // apply() updates the in-memory values at once, so this read returns the value
                // just stored; "08:00" shows only if the key is missing.
                pushSettingsFragment2.endTimePref.setSummary(sharedPreferences.getString("silent_end", "08:00"));
                pushSettingsFragment2.silentModePref.setSummary(PushSettingsFragment2.silentTimeRange);
                return;
            default:
                Calendar calendar2 = pushSettingsFragment2.calendar;
                calendar2.set(11, i);
                calendar2.set(12, i2);
                // Mirror of the end branch: the new start is paired with the current static end.
                PushSettingsFragment2.defaultSilentStart = pushSettingsFragment2.formatTime();
                PushSettingsFragment2.silentTimeRange = PushSettingsFragment2.defaultSilentStart + " ~ " + PushSettingsFragment2.defaultSilentEnd;
                SharedPreferences sharedPreferences2 = this.preferences;
                SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                edit2.putString("silent_begin", pushSettingsFragment2.formatTime());
                edit2.putString("time_scope", PushSettingsFragment2.silentTimeRange);
                edit2.apply();
                pushSettingsFragment2.startTimePref.setSummary(sharedPreferences2.getString("silent_begin", "00:00"));
                pushSettingsFragment2.silentModePref.setSummary(PushSettingsFragment2.silentTimeRange);
                return;
        }
    }
}
