/*
 * Builds the auto-follow settings screen in code once the hosting activity exists.
 * onActivityCreated makes a settings manager from the activity's application context, titles the
 * action bar, and adds two categories of checkboxes. The three auto-follow checkboxes each get an
 * AutoFollowChangeListener with type 0, 1 or 2, which writes through this fragment's
 * pushSettingManager. The self-notification checkbox gets a SelfNotificationChangeListener that
 * reads this fragment's activity. Both listeners rely on fields set here, so they work only after
 * onActivityCreated has run with a non-null activity.
 */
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

    /**
     * Created in onActivityCreated and read by AutoFollowChangeListener; stays null until then.
     */
    public ImageClickListener pushSettingManager;

    public AutoFollowSettingsFragment() {
    }

    public AutoFollowSettingsFragment(int i) {
    }

    /**
     * Nothing is built when getActivity returns null, leaving activity, pushSettingManager and the
     * screen unset.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        this.activity = baseActivity;
        if (baseActivity != null) {
            // Given the application context instead of the activity, so it does not hold on to the
            // activity.
            ImageClickListener manager = new ImageClickListener();
            manager.context = baseActivity.getApplicationContext();
            this.pushSettingManager = manager;
            ActionBar supportActionBar = this.activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(getString(R.string.setting_username_auto_subscribe));
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            BaseActivity activity = this.activity;
            // The screen is created and attached before categories are added, since each category
            // must be on the screen before checkboxes can be added to it.
            PreferenceScreen createPreferenceScreen = getPreferenceManager().createPreferenceScreen(activity);
            this.preferenceScreen = createPreferenceScreen;
            setPreferenceScreen(createPreferenceScreen);
            // The category fields guard construction, so each category and its checkboxes are
            // created at most once per fragment instance.
            if (this.autoFollowCategory == null) {
                this.autoFollowCategory = new PreferenceCategory(activity);
                this.autoFollowCategory.setTitle(activity.getString(R.string.auto_subscribe_thread_when_i));
                this.preferenceScreen.addPreference(this.autoFollowCategory);
                CheckBoxPreference checkBoxPreference = new CheckBoxPreference(activity);
                checkBoxPreference.setTitle(activity.getString(R.string.autofollow_setting_posted_a_new_topic));
                // The stored value, or true when AF_TOPIC has never been saved, becomes the
                // checkbox default; a first visit therefore shows the box checked.
                boolean followOnTopic = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("AF_TOPIC", true);
                checkBoxPreference.setKey("AF_TOPIC");
                checkBoxPreference.setDefaultValue(Boolean.valueOf(followOnTopic));
                // Types 0, 1 and 2 line up with the AF_TOPIC, AF_POST and AF_LIKE branches in
                // AutoFollowChangeListener.
                checkBoxPreference.setOnPreferenceChangeListener(new AutoFollowChangeListener(this, 0));
                this.autoFollowCategory.addPreference(checkBoxPreference);
                CheckBoxPreference postPreference = new CheckBoxPreference(activity);
                postPreference.setTitle(activity.getString(R.string.autofollow_setting_posted_a_new_reply));
                boolean postDefault = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("AF_POST", true);
                postPreference.setKey("AF_POST");
                postPreference.setDefaultValue(Boolean.valueOf(postDefault));
                postPreference.setOnPreferenceChangeListener(new AutoFollowChangeListener(this, 1));
                this.autoFollowCategory.addPreference(postPreference);
                CheckBoxPreference likePreference = new CheckBoxPreference(activity);
                likePreference.setTitle(activity.getString(R.string.autofollow_setting_liked_a_post));
                boolean likeDefault = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("AF_LIKE", true);
                likePreference.setKey("AF_LIKE");
                likePreference.setDefaultValue(Boolean.valueOf(likeDefault));
                likePreference.setOnPreferenceChangeListener(new AutoFollowChangeListener(this, 2));
                this.autoFollowCategory.addPreference(likePreference);
            }
            // Holds a single checkbox whose change is sent off by SelfNotificationChangeListener
            // rather than through pushSettingManager.
            if (this.alsoCategory == null) {
                this.alsoCategory = new PreferenceCategory(activity);
                this.alsoCategory.setTitle(activity.getString(R.string.setting_also));
                this.preferenceScreen.addPreference(this.alsoCategory);
                CheckBoxPreference selfNotificationPreference = new CheckBoxPreference(activity);
                selfNotificationPreference.setKey("SelfNotification");
                selfNotificationPreference.setTitle(R.string.add_my_post_to_you);
                // Read through Prefs.get instead of the default shared preferences used for the
                // three auto-follow keys, with true when nothing is stored.
                boolean selfNotificationDefault = Prefs.get(activity).getBoolean("SelfNotification", true);
                selfNotificationPreference.setDefaultValue(Boolean.valueOf(selfNotificationDefault));
                // The listener reads this fragment's activity field, which was set earlier in this
                // method.
                selfNotificationPreference.setOnPreferenceChangeListener(new SelfNotificationChangeListener(this));
                this.alsoCategory.addPreference(selfNotificationPreference);
            }
        }
    }

    /**
     * Opens the advanced settings activity only for the preference keyed
     * item_click_customize_message, passing a channel extra to it.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // Any other key is left unhandled and returns false.
        if (!key.equals("item_click_customize_message")) {
            return false;
        }
        Intent intent = new Intent(this.activity, AdvanceSettingActivity.class);
        intent.putExtra("channel", "custiomize_invite_message");
        startActivity(intent);
        // Returns false after starting the activity as well, so this method never reports a click
        // as consumed.
        return false;
    }
}
