/*
 * Opens a 24-hour time picker when a silent-hours preference is clicked, starting at the
 * fragment's stored hour and minute. Kind 0 hands kind 0 to SilentTimeSetListener, so the chosen
 * time becomes the start, and any other kind sets the end.
 */
package app.prefs;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.preference.Preference;

public final class SilentTimeClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;
    public final ChannelHolderFragment silentHours;
    public final SharedPreferences preferences;

    public SilentTimeClickListener(ChannelHolderFragment chanHolder, SharedPreferences preferences,
                            int kind) {
        this.kind = kind;
        this.silentHours = chanHolder;
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        switch (this.kind) {
            case 0:
                // Both branches use the same hourOfDay and minute fields, so the start and end
                // pickers open at the same time. Returning true marks the click as handled.
                new TimePickerDialog(this.silentHours.activity, new SilentTimeSetListener(this, 0),
                        this.silentHours.hourOfDay, this.silentHours.minute, true).show();
                return true;
            default:
                new TimePickerDialog(this.silentHours.activity, new SilentTimeSetListener(this, 1),
                        this.silentHours.hourOfDay, this.silentHours.minute, true).show();
                return true;
        }
    }

}
