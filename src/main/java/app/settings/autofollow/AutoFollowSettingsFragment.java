package app.settings.autofollow;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import androidx.appcompat.app.ActionBar;

import app.base.BaseActivity;
import adapter.ImageClickListener;

import com.syledor.tapatalkpro.settings.AdvanceSettingActivity;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.localization.R;

public class AutoFollowSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    public static final int DEFAULT_TYPE = 0;

    public BaseActivity activity;

    public PreferenceScreen preferenceScreen;

    public PreferenceCategory autoFollowCategory;

    public PreferenceCategory alsoCategory;

    public ImageClickListener pushSettingManager;

    public AutoFollowSettingsFragment() {
    }

    public AutoFollowSettingsFragment(int i) {
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        this.activity = baseActivity;
        if (baseActivity != null) {
            ImageClickListener manager = new ImageClickListener();
            manager.context = baseActivity.getApplicationContext();
            this.pushSettingManager = manager;
            ActionBar supportActionBar = this.activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(getString(R.string.setting_username_auto_subscribe));
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            BaseActivity baseActivity2 = this.activity;
            PreferenceScreen createPreferenceScreen = getPreferenceManager().createPreferenceScreen(baseActivity2);
            this.preferenceScreen = createPreferenceScreen;
            setPreferenceScreen(createPreferenceScreen);
            if (this.autoFollowCategory == null) {
                this.autoFollowCategory = new PreferenceCategory(baseActivity2);
                this.autoFollowCategory.setTitle(baseActivity2.getString(R.string.auto_subscribe_thread_when_i));
                this.preferenceScreen.addPreference(this.autoFollowCategory);
                CheckBoxPreference checkBoxPreference = new CheckBoxPreference(baseActivity2);
                checkBoxPreference.setTitle(baseActivity2.getString(R.string.autofollow_setting_posted_a_new_topic));
                boolean z = PreferenceManager.getDefaultSharedPreferences(baseActivity2).getBoolean("AF_TOPIC", true);
                checkBoxPreference.setKey("AF_TOPIC");
                checkBoxPreference.setDefaultValue(Boolean.valueOf(z));
                checkBoxPreference.setOnPreferenceChangeListener(new AutoFollowChangeListener(this, 0));
                this.autoFollowCategory.addPreference(checkBoxPreference);
                CheckBoxPreference checkBoxPreference2 = new CheckBoxPreference(baseActivity2);
                checkBoxPreference2.setTitle(baseActivity2.getString(R.string.autofollow_setting_posted_a_new_reply));
                boolean postDefault = PreferenceManager.getDefaultSharedPreferences(baseActivity2).getBoolean("AF_POST", true);
                checkBoxPreference2.setKey("AF_POST");
                checkBoxPreference2.setDefaultValue(Boolean.valueOf(postDefault));
                checkBoxPreference2.setOnPreferenceChangeListener(new AutoFollowChangeListener(this, 1));
                this.autoFollowCategory.addPreference(checkBoxPreference2);
                CheckBoxPreference checkBoxPreference3 = new CheckBoxPreference(baseActivity2);
                checkBoxPreference3.setTitle(baseActivity2.getString(R.string.autofollow_setting_liked_a_post));
                boolean likeDefault = PreferenceManager.getDefaultSharedPreferences(baseActivity2).getBoolean("AF_LIKE", true);
                checkBoxPreference3.setKey("AF_LIKE");
                checkBoxPreference3.setDefaultValue(Boolean.valueOf(likeDefault));
                checkBoxPreference3.setOnPreferenceChangeListener(new AutoFollowChangeListener(this, 2));
                this.autoFollowCategory.addPreference(checkBoxPreference3);
            }
            if (this.alsoCategory == null) {
                this.alsoCategory = new PreferenceCategory(baseActivity2);
                this.alsoCategory.setTitle(baseActivity2.getString(R.string.setting_also));
                this.preferenceScreen.addPreference(this.alsoCategory);
                CheckBoxPreference checkBoxPreference4 = new CheckBoxPreference(baseActivity2);
                checkBoxPreference4.setKey("SelfNotification");
                checkBoxPreference4.setTitle(R.string.add_my_post_to_you);
                boolean selfNotificationDefault = Prefs.get(baseActivity2).getBoolean("SelfNotification", true);
                checkBoxPreference4.setDefaultValue(Boolean.valueOf(selfNotificationDefault));
                checkBoxPreference4.setOnPreferenceChangeListener(new SelfNotificationChangeListener(this));
                this.alsoCategory.addPreference(checkBoxPreference4);
            }
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (!key.equals("item_click_customize_message")) {
            return false;
        }
        Intent intent = new Intent(this.activity, AdvanceSettingActivity.class);
        intent.putExtra("channel", "custiomize_invite_message");
        startActivity(intent);
        return false;
    }
}
