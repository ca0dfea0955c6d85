/*
 * Builds the time format settings screen with two checkboxes, 24-hour clock and smart time. The
 * 24-hour box gets its starting summary from Prefs.is24TimeFormat and a TimeFormatChangeListener
 * that updates it later, while the smart time box accepts any change through
 * AlwaysAcceptPreferenceListener. The screen is installed only after both boxes are added.
 */
package app.prefs;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.localization.R;

import app.download.ThemeUtils;

public class TimeFormatSettingsFragment extends PreferenceFragment {
    public PreferenceScreen screen;
    public AppCompatActivity activity;

    public TimeFormatSettingsFragment() {
    }

    public TimeFormatSettingsFragment(int i) {
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        ThemeUtils.applyAppTheme(this.getActivity());
        super.onActivityCreated(saveInstanceState);
        activity = (AppCompatActivity)getActivity();

        ActionBar ab = activity.getSupportActionBar();

        ab.setTitle(activity.getResources().getString(R.string.setting_time_format));
        ab.setDisplayHomeAsUpEnabled(true);

        screen = getPreferenceManager().createPreferenceScreen(activity);

        // 24h or 12h clock.
        Preference is24Clock = new CheckBoxPreference(activity);
        is24Clock.setKey("prefernece.timeformat");
        is24Clock.setTitle(R.string.settings_show24hourtimeformat);
        // The summary is set from the stored setting here because the listener only updates it on
        // later changes.
        if (Prefs.is24TimeFormat(activity))
            is24Clock.setSummary(activity.getString(R.string.SettingsFragment_timeforumat_sample1));
        else
            is24Clock.setSummary(activity.getString(R.string.SettingsFragment_timeforumat_sample2));
        // The default follows the device's 24-hour setting and applies only while nothing is
        // stored under the key; a device set to 24-hour time starts the box checked.
        if (android.text.format.DateFormat.is24HourFormat(activity)){
            is24Clock.setDefaultValue(true);
        }else{
            is24Clock.setDefaultValue(false);
        }
        is24Clock.setOnPreferenceChangeListener(new TimeFormatChangeListener(this));
        screen.addPreference(is24Clock);

        Preference useSmartTime = new CheckBoxPreference(activity);
        useSmartTime.setKey("settings_showsmarttime");
        useSmartTime.setTitle(R.string.settings_showsmarttime);

        useSmartTime.setDefaultValue(true);
        useSmartTime.setOnPreferenceChangeListener(new AlwaysAcceptPreferenceListener(0));
        screen.addPreference(useSmartTime);
        setPreferenceScreen(screen);

    }
}
