package app.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputFilter;

import androidx.appcompat.app.ActionBar;

import com.melvodex.localization.R;

import app.base.BaseActivity;

/**
 * InvitationSettingsFragment - Preference fragment to edit the invitation title and content.
 *
 * This fragment allows users to customize and edit the title and content of the invitation.
 * Both 'Title' and 'Content' have a limit of 10000 characters.
 */
public class InvitationSettingsFragment extends PreferenceFragment  {

    /**
     * The no-argument constructor lets the framework recreate the fragment after a configuration
     * change or process restart.
     */
    public InvitationSettingsFragment() {}

    /**
     * The argument is ignored; this builds the same fragment as the no-argument form.
     */
    public InvitationSettingsFragment(int i) {}

    /**
     * Called after PreferenceFragment has been created. Initializes the activity's ActionBar and title,
     * and sets the app's preference screen.
     * @param savedInstanceState (Bundle) saved Bundle instance before being shutdown
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // With no activity attached, return before anything is built, leaving screen and both
        // categories null.
        if (activity == null) {
            return;
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(activity.getResources().getString(R.string.social_setting_item_invitation_message));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The screen and the categories below are built only while their fields are null, i.e.
        // once per instance, so a recreated view reuses the screen that holds the categories.
        if (screen == null) {
            screen = getPreferenceManager().createPreferenceScreen(activity);
        }
        setPreferenceScreen(screen);
        if (invitationTitleCategory == null) {
            invitationTitleCategory = new PreferenceCategory(activity);
            invitationTitleCategory.setTitle(activity.getString(R.string.social_setting_customize_invitation_title));
            // The category joins the screen before receiving its child, so the child attaches to
            // the screen's preference manager and shared preferences.
            screen.addPreference(invitationTitleCategory);
            EditTextPreference invitationTitle = new EditTextPreference(activity);
            String defaultTitle = activity.getString(R.string.auto_invite_when_follow_title);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // Stored text wins over the localized default; the same value feeds summary and
            // default so both agree on first display.
            String value = sharedPreferences.getString("key_invite_title", defaultTitle);
            invitationTitle.setSummary(value);
            // This key must match the one read above, or the summary and the stored text drift
            // apart.
            invitationTitle.setKey("key_invite_title");
            invitationTitle.setDefaultValue(value);
            // Filters run in array order: NullInputFilter sees the typed text first, then the
            // result is capped at 10000 characters.
            invitationTitle.getEditText().setFilters(new InputFilter[]{new NullInputFilter(0), new InputFilter.LengthFilter(10000)});
            // 0 selects the title branch of SummaryChangeListener; the content preference uses 1.
            invitationTitle.setOnPreferenceChangeListener(new SummaryChangeListener(this, 0));
            invitationTitleCategory.addPreference(invitationTitle);
        }
        if (invitationContentCategory == null) {
            invitationContentCategory = new PreferenceCategory(activity);
            invitationContentCategory.setTitle(activity.getString(R.string.social_setting_customize_invitation_content));
            screen.addPreference(invitationContentCategory);
            EditTextPreference invitationContent = new EditTextPreference(activity);
            String defaultContent = activity.getString(R.string.auto_invite_when_follow_content_from_profile);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            String value = sharedPreferences.getString("key_invite_content", defaultContent);
            invitationContent.setSummary(value);
            invitationContent.setKey("key_invite_content");
            invitationContent.setDefaultValue(value);
            invitationContent.getEditText().setFilters(new InputFilter[]{new NullInputFilter(1), new InputFilter.LengthFilter(10000)});
            invitationContent.setOnPreferenceChangeListener(new SummaryChangeListener(this, 1));
            invitationContentCategory.addPreference(invitationContent);
        }
    }

    public BaseActivity activity;
    public PreferenceScreen screen;
    public PreferenceCategory invitationTitleCategory;
    public PreferenceCategory invitationContentCategory;
}
