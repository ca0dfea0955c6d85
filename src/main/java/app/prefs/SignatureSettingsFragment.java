/*
 * Builds the signature settings screen: a master switch followed by a Forums section with one row
 * per saved account forum. Preferences here are stored in the private sig_prefs file instead of
 * the default one. The master switch's saved state decides, while the screen is built, whether the
 * forum rows are enabled. Each forum row opens AdvanceSettingActivity on the signature_setting
 * channel for that forum's id.
 */
package app.prefs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import androidx.appcompat.app.ActionBar;

import com.syledor.tapatalkpro.settings.AdvanceSettingActivity;
import com.melvodex.base.cache.pref.SignaturePrefs;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.download.ThemeUtils;

public class SignatureSettingsFragment extends PreferenceFragment {

	public PreferenceCategory forumsCategory;

	public BaseActivity activity;
	public PreferenceScreen preferenceScreen;

	public SignatureSettingsFragment() {
	}

	public SignatureSettingsFragment(int i) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ThemeUtils.applyAppTheme(getActivity());
		super.onActivityCreated(savedInstanceState);
		PreferenceManager preferenceManager = getPreferenceManager();
		// The file name and mode are set before the screen and switch are created, so keyed
		// preferences here read and write sig_prefs.
		preferenceManager.setSharedPreferencesName("sig_prefs");
		preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);
		activity = (BaseActivity) getActivity();
		ActionBar actionBar = activity.getSupportActionBar();
		if (null != activity && actionBar != null) {
			activity.prepareToolbar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			// Clears any subtitle so that only the signature title shows.
			actionBar.setSubtitle((CharSequence) null);
			actionBar.setTitle(R.string.settings_signature);
		}
		preferenceScreen = getPreferenceManager()
				.createPreferenceScreen(activity);
		// The empty screen is attached first, and preferences added to it afterwards appear in it.
		setPreferenceScreen(preferenceScreen);

		forumsCategory = new PreferenceCategory(activity);
		forumsCategory.setTitle(R.string.forums);

// main switch preference start
		final SwitchPreference mainSwitchPreference = new SwitchPreference(activity);
		mainSwitchPreference.setTitle(R.string.settings_signature);
		mainSwitchPreference.setKey("main_switch");
		// An unset value means enabled, so the forum list starts usable on a fresh install.
		boolean adaptedSwitch = SignaturePrefs.get(activity).getBoolean("main_switch", true);
		mainSwitchPreference.setDefaultValue(adaptedSwitch);
		// In this class the category's enabled state is set only here, from the saved value. Later
		// switch changes go to PreferenceChangeListener type 4.
		forumsCategory.setEnabled(adaptedSwitch);
		mainSwitchPreference.setOnPreferenceChangeListener(new PreferenceChangeListener(this, 4));
		preferenceScreen.addPreference(mainSwitchPreference);
// main switch preference end
		preferenceScreen.addPreference(forumsCategory);
		// The category is attached to the screen before forums are added, because a group hands
		// its preference manager to each child as it is added.
		signatureCategory(forumsCategory);
	}

	private void signatureCategory(PreferenceCategory category) {
		ArrayList<MelvodexForum> allForums = TkAccountManager.getInstance().getAllAccount(activity);
		// A null or empty account list leaves the Forums section showing only its title.
		if (CollectionUtil.isEmpty(allForums)) return;

		for (MelvodexForum forum : allForums) {
			Preference preference = new Preference(activity);
			preference.setTitle(forum.getName());
			Intent forumIntent = new Intent(activity, AdvanceSettingActivity.class);
			forumIntent.putExtra("melvodex_forum_id", forum.getId());
			forumIntent.putExtra("channel", "signature_setting");
			preference.setIntent(forumIntent);
			category.addPreference(preference);
		}
	}
}
