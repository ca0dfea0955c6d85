/*
 * Applies a time chosen in a silent-hours picker: kind 0 sets the start and any other kind sets
 * the end. Each branch writes the hour and minute into the calendar of the fragment held by the
 * SilentTimeClickListener. It then formats that fragment, updates the static begin or end string
 * and the combined range, saves both to shared preferences and refreshes the summaries. The
 * listener passed in must be a SilentTimeClickListener, or the cast fails.
 */
package app.prefs;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.TimePicker;

import java.util.Calendar;

public final class SilentTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final int kind;
    public final Preference.OnPreferenceClickListener listener;


    public SilentTimeSetListener(Preference.OnPreferenceClickListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        switch (this.kind) {
            case 0:
                SilentTimeClickListener silentTimeClickListener = (SilentTimeClickListener) this.listener;
                // The start and end branches both write the fragment's one calendar, which is
                // updated before formatTime is called on that fragment.
                silentTimeClickListener.silentHours.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                silentTimeClickListener.silentHours.calendar.set(Calendar.MINUTE, minute);
                ChannelHolderFragment.silentBegin = ChannelHolderFragment.formatTime(silentTimeClickListener.silentHours);
                // The range joins the static begin and end strings with " ~ ". For example, a
                // begin of "22:00" and an end of "07:30" give "22:00 ~ 07:30". The other endpoint
                // comes from its static field, not from storage.
                ChannelHolderFragment.timeScope = ChannelHolderFragment.silentBegin + " ~ " + ChannelHolderFragment.silentEnd;
                SharedPreferences.Editor editor = silentTimeClickListener.preferences.edit();
                editor.putString("silent_begin", ChannelHolderFragment.formatTime(silentTimeClickListener.silentHours));
                editor.putString("time_scope", ChannelHolderFragment.timeScope);
                // commit writes both keys together and synchronously, before the summaries are
                // refreshed.
                editor.commit();
                // The start summary is read back from preferences and falls back to "00:00" only
                // if the key is missing.
                silentTimeClickListener.silentHours.startTimePref.setSummary(silentTimeClickListener.preferences.getString("silent_begin", "00:00"));
                silentTimeClickListener.silentHours.timeScopePref.setSummary(ChannelHolderFragment.timeScope);
                return;
            default:
                SilentTimeClickListener silentTimeClickListenerEnd = (SilentTimeClickListener) this.listener;
                silentTimeClickListenerEnd.silentHours.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                silentTimeClickListenerEnd.silentHours.calendar.set(Calendar.MINUTE, minute);
                ChannelHolderFragment.silentEnd = ChannelHolderFragment.formatTime(silentTimeClickListenerEnd.silentHours);
                // The range is rebuilt in the same way as in the start branch, this time with the
                // new end string.
                ChannelHolderFragment.timeScope = ChannelHolderFragment.silentBegin + " ~ " + ChannelHolderFragment.silentEnd;
                SharedPreferences.Editor editorEnd = silentTimeClickListenerEnd.preferences.edit();
                editorEnd.putString("silent_end", ChannelHolderFragment.formatTime(silentTimeClickListenerEnd.silentHours));
                editorEnd.putString("time_scope", ChannelHolderFragment.timeScope);
                editorEnd.commit();
                // The end summary falls back to "08:00" only if the key is missing.
                silentTimeClickListenerEnd.silentHours.endTimePref.setSummary(silentTimeClickListenerEnd.preferences.getString("silent_end", "08:00"));
                silentTimeClickListenerEnd.silentHours.timeScopePref.setSummary(ChannelHolderFragment.timeScope);
                return;
        }
    }
}
