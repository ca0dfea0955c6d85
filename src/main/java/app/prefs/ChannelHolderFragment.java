/*
 * Builds a notification settings screen in code: a row opening the system notification settings, a
 * list choosing whether channels vibrate or stay quiet, a silent-mode checkbox, and rows that show
 * and set the silent window. onCreate loads the window bounds from the default shared preferences
 * into static fields, then hands this fragment to each row's listener. The start and end rows are
 * enabled only while silent mode is on.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.melvodex.localization.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The advanced notification screen: the system notification settings of the app, how the
 * notification channels alert (vibrate or quiet), and the silent hours.
 */
public class ChannelHolderFragment extends PreferenceFragment {

    /**
     * The list built in onCreate stores its choice under this key, so getChannelMode reads that
     * list's value.
     */
    public static final String KEY_CHANNEL_MODE = "melvodex_channel_mode";

    public static String silentBegin = "00:00";
    public static String silentEnd = "08:00";
    /**
     * These statics hold the defaults until onCreate overwrites them with stored values. timeScope
     * is computed once, at class load.
     */
    public static String timeScope = silentBegin + " ~ " + silentEnd;

    public Context context;
    public Activity activity;

    /** The time pickers open at this hour and minute; the picked time is written into it. */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Both values are captured once, when the fragment is constructed. Later writes to calendar do
     * not change them.
     */
    public final int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    public final int minute = calendar.get(Calendar.MINUTE);

    public Preference startTimePref;
    public Preference endTimePref;
    public Preference timeScopePref;

    /** 1: the channels alert quietly; any other value: they vibrate. */
    public static int getChannelMode(Context context) {
        // The list stores "0" or "1" as strings, hence the parse. A missing value falls back to
        // "0", which means vibrate.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_CHANNEL_MODE, "0"));
    }

    /** The fragment's calendar as HH:mm. */
    public static String formatTime(ChannelHolderFragment fragment) {
        // With the calendar at 7:05 pm this gives "19:05".
        return new SimpleDateFormat("HH:mm").format(fragment.calendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        silentBegin = prefs.getString("silent_begin", silentBegin);
        silentEnd = prefs.getString("silent_end", silentEnd);
        // The fallback is built from the loaded bounds. With nothing stored, this gives "00:00 ~
        // 08:00".
        timeScope = prefs.getString("time_scope", silentBegin + " ~ " + silentEnd);

        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(activity);
        setPreferenceScreen(screen);

        Preference system = new Preference(activity);
        system.setTitle(R.string.settings_pushnotifications);
        system.setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
        screen.addPreference(system);

        ListPreference mode = new ListPreference(activity);
        mode.setKey(KEY_CHANNEL_MODE);
        mode.setTitle(R.string.account_settings_vibrate_when_label);
        mode.setDialogTitle(R.string.account_settings_vibrate_when_label);
        mode.setEntries(new CharSequence[]{getString(R.string.account_settings_vibrate_when_always),
                getString(R.string.account_settings_vibrate_when_never)});
        mode.setEntryValues(new CharSequence[]{"0", "1"});
        mode.setDefaultValue("0");
        screen.addPreference(mode);
        // "%s" makes the summary show the selected entry's text, such as the "never" label when
        // "1" is stored.
        mode.setSummary("%s");

        CheckBoxPreference silent = new CheckBoxPreference(activity);
        silent.setKey("melvodex_silentmode_2");
        silent.setDefaultValue(true);
        silent.setTitle(R.string.SETTING_SILENT_MODE);
        silent.setOnPreferenceChangeListener(new PreferenceChangeListener(this, 0));
        screen.addPreference(silent);

        timeScopePref = new Preference(activity);
        timeScopePref.setTitle(R.string.SETTING_SILENT_MODE);
        timeScopePref.setSummary(timeScope);
        // The row only displays the window and cannot be clicked.
        timeScopePref.setSelectable(false);
        screen.addPreference(timeScopePref);

        startTimePref = new Preference(activity);
        startTimePref.setTitle(R.string.start_time);
        startTimePref.setSummary(silentBegin);
        // The last argument tells the shared listener class which bound to edit: 0 for the start
        // here and 1 for the end below.
        startTimePref.setOnPreferenceClickListener(new SilentTimeClickListener(this, prefs, 0));
        screen.addPreference(startTimePref);

        endTimePref = new Preference(activity);
        endTimePref.setTitle(R.string.end_time);
        endTimePref.setSummary(silentEnd);
        endTimePref.setOnPreferenceClickListener(new SilentTimeClickListener(this, prefs, 1));
        screen.addPreference(endTimePref);

        // This uses the same default, true, as the checkbox, so the rows start enabled before
        // silent mode is first toggled.
        boolean silentOn = prefs.getBoolean("melvodex_silentmode_2", true);
        startTimePref.setEnabled(silentOn);
        endTimePref.setEnabled(silentOn);
    }
}
