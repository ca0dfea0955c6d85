package app.prefs;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import androidx.appcompat.app.AppCompatActivity;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.localization.R;

import app.resources2.ArrayResIds;

public class UnreadHandlingSettingsFragment extends PreferenceFragment {
    public static final int DEFAULT_MODE;
    public PreferenceScreen screen;
    public AppCompatActivity activity;

    public UnreadHandlingSettingsFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(activity.getResources().getString(R.string.setting_forum_advance_unread_handling_setting));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (activity != null) {
            screen = getPreferenceManager().createPreferenceScreen(activity);
            setPreferenceScreen(screen);
            CheckBoxPreference removeReadPreference = new CheckBoxPreference(activity);
            removeReadPreference.setKey("editdiscussioncard_removeread_inunreadtab");
            removeReadPreference.setTitle(R.string.settings_removeread_inunreadtab);
            removeReadPreference.setDefaultValue(false);
            removeReadPreference.setOnPreferenceChangeListener(new AlwaysAcceptPreferenceListener(1));
            screen.addPreference(removeReadPreference);
            ListPreference jumpPreference = new ListPreference(activity);
            jumpPreference.setDefaultValue(activity.getString(R.string.jump_unread_first_unread));
            jumpPreference.setKey("prefernece.jumpunread");
            jumpPreference.setTitle(R.string.post_jump);
            jumpPreference.setDialogTitle(R.string.post_jump);
            jumpPreference.setEntries(ArrayResIds.landing_behavior);
            jumpPreference.setEntryValues(ArrayResIds.landing_behavior_value);
            jumpPreference.setDefaultValue("1");
            jumpPreference.setValue(Prefs.getLoadingBehavior(activity));
            jumpPreference.setSummary(jumpPreference.getEntry());
            jumpPreference.setOnPreferenceChangeListener(new ListPreferenceChangeListener(jumpPreference, 2));
            screen.addPreference(jumpPreference);
        }
    }

    public UnreadHandlingSettingsFragment(int mode) {
    }

    static {
        DEFAULT_MODE = 0;
    }
}
