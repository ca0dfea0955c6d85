/*
 * Builds an email notification settings screen with four checkboxes under one uppercased category
 * and reports each toggle to the server. onActivityCreated themes the activity, titles the action
 * bar, then creates the screen, adds the category before filling it, and installs the screen last.
 * The fragment itself is each checkbox's change listener, so onPreferenceChange maps the
 * preference key to a server setting name and sends it with 1 or 0.
 */
package app.prefs;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.localization.R;

import app.download.ThemeUtils;

public class EmailNotificationSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener{
    public PreferenceScreen screen;
    public AppCompatActivity activity;

    public EmailNotificationSettingsFragment() {
    }

    public EmailNotificationSettingsFragment(int i) {
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        ThemeUtils.applyAppTheme(this.getActivity());
        super.onActivityCreated(saveInstanceState);
        activity = (AppCompatActivity)getActivity();

        ActionBar ab = activity.getSupportActionBar();

        ab.setTitle(activity.getResources().getString(R.string.email_notification_setting));
        ab.setDisplayHomeAsUpEnabled(true);

        screen = getPreferenceManager().createPreferenceScreen(activity);

        PreferenceCategory mPreferenceCategory = new PreferenceCategory(activity);
        mPreferenceCategory.setTitle(activity.getString(R.string.settings_melvodex_notifications).toUpperCase());
        // The category is attached to the screen before its checkboxes are added, because a
        // PreferenceCategory needs the PreferenceManager it gains on attachment before it can
        // accept children.
        screen.addPreference(mPreferenceCategory);
        Preference newAnnouncementsAndNewsletters = new CheckBoxPreference(activity);
        // Each key must match the string tested in onPreferenceChange exactly, spelling included;
        // a key with no match is sent as EmailNotification.
        newAnnouncementsAndNewsletters.setKey("emailnotifications_emailnews");
        newAnnouncementsAndNewsletters.setTitle(activity.getString(R.string.email_notification_setting_announcements_newsletters_title));
        newAnnouncementsAndNewsletters.setSummary(activity.getString(R.string.email_notification_setting_announcements_newsletters_message));
        // Defaults to checked, which only applies while no value is stored under the key.
        newAnnouncementsAndNewsletters.setDefaultValue(true);
        newAnnouncementsAndNewsletters.setOnPreferenceChangeListener(this);
        mPreferenceCategory.addPreference(newAnnouncementsAndNewsletters);

        Preference feedUpdates = new CheckBoxPreference(activity);
        feedUpdates.setKey("emailnotifications_emialfeed");
        feedUpdates.setTitle(activity.getString(R.string.email_notification_setting_feed_updates_title));
        feedUpdates.setSummary(activity.getString(R.string.email_notification_setting_feed_updates_message));
        feedUpdates.setDefaultValue(true);
        feedUpdates.setOnPreferenceChangeListener(this);
        mPreferenceCategory.addPreference(feedUpdates);

        Preference personalizedForumRecommendations = new CheckBoxPreference(activity);
        personalizedForumRecommendations.setKey("emailnotifications_emailrecommend");
        personalizedForumRecommendations.setTitle(activity.getString(R.string.email_notification_setting_personalized_forum_recommendations_title));
        personalizedForumRecommendations.setSummary(activity.getString(R.string.email_notification_setting_personalized_forum_recommendations_message));
        personalizedForumRecommendations.setDefaultValue(true);
        personalizedForumRecommendations.setOnPreferenceChangeListener(this);
        mPreferenceCategory.addPreference(personalizedForumRecommendations);

        Preference memberNotifications = new CheckBoxPreference(activity);
        memberNotifications.setKey("emailnotifications_emailnotification");
        memberNotifications.setTitle(activity.getString(R.string.email_notification_setting_member_notifications_title));
        memberNotifications.setSummary(activity.getString(R.string.email_notification_setting_member_notifications_message));
        memberNotifications.setDefaultValue(true);
        memberNotifications.setOnPreferenceChangeListener(this);
        mPreferenceCategory.addPreference(memberNotifications);

        setPreferenceScreen(screen);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        String key = preference.getKey();
        // A CheckBoxPreference reports its new state as a Boolean, unboxed here and turned into 1
        // or 0 for the request.
        boolean value = (boolean)o;
        int intValue = value ? 1 : 0;
        String setting;
        // Key-to-setting chain: unchecking the feed box gives key emailnotifications_emialfeed,
        // setting EmailFeed and value 0; the last branch catches the member notification key and
        // any other key.
        if ("emailnotifications_emailnews".equals(key))
            setting = "EmailNews";
        else if ("emailnotifications_emialfeed".equals(key))
            setting = "EmailFeed";
        else if ("emailnotifications_emailrecommend".equals(key))
            setting = "EmailRecommend";
        else
            setting = "EmailNotification";

        // The request URL is built from the setting name and the 0 or 1 value, then sent with a
        // null third argument; nothing here waits on the outcome.
        String url = DirectoryUrlUtil.getAuAddSetting(activity, setting, intValue);
        BaseGetAction.doAction(activity, url, null);
        // Returning true lets the checkbox store its new value at once, whether or not the request
        // succeeds.
        return true;
    }
}
