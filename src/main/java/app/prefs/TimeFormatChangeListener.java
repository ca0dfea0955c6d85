/*
 * Change listener for the 24-hour clock checkbox: it sets the prefernece.default flag to true in
 * the default preferences, rewrites the checkbox summary to the sample for the chosen format, and
 * posts time_format_changed on the event bus.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.localization.R;

/**
 * A change listener used for updating the UI when 12/24 clock format changed.
 */
public final class TimeFormatChangeListener implements Preference.OnPreferenceChangeListener {

    public final TimeFormatSettingsFragment fragment;

    public TimeFormatChangeListener(TimeFormatSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
        editor.putBoolean("prefernece.default", true);
        editor.apply();
        // The checkbox passes its new state as a Boolean; true selects the 24-hour sample,
        // matching how the fragment picks the first summary.
        if ((Boolean) value) {
            preference.setSummary(fragment.activity.getString(R.string.SettingsFragment_timeforumat_sample1));
        } else {
            preference.setSummary(fragment.activity.getString(R.string.SettingsFragment_timeforumat_sample2));
        }

        BaseEventBusUtil.post("time_format_changed");
        // Runs before the checkbox stores the value; returning true lets it be saved.
        return true;
    }
}
