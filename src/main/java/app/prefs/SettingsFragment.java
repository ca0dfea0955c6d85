/*
 * Builds the main settings screen in code when its activity is created, grouping preferences into
 * general, display, advanced, gold points and about sections. Checkbox and list changes go to
 * helper listener objects built with this fragment and a type number. Rows whose keys are handled
 * in onPreferenceClick open web pages or AdvanceSettingActivity with a channel extra, while rows
 * built with an intent open their activity directly. The action bar gets the Settings title on
 * creation and again whenever the fragment is shown after being hidden. The home button finishes
 * the activity.
 */
package app.prefs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.applovin.sdk.AppLovinSdk;
import com.syledor.tapatalkpro.settings.AdvanceSettingActivity;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.L;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.localization.R;
import com.melvodex.wallet.TkWallet;
import com.melvodex.wallet.currency.Symbol;

import app.base.BaseActivity;
import app.download.ThemeUtils;
import app.network.AjaxCallbackAdapter;
import app.resources2.ArrayResIds;
import push.ActionDispatcher;

/**
 * Acts as the click listener for every keyed row that calls setOnPreferenceClickListener(this).
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

	public PreferenceScreen preferenceScreen;
	public BaseActivity activity;
	public ActionBar actionBar;
	/**
	 * Progress dialog for the create-forum request; it is created on first use and reused
	 * afterwards.
	 */
	public ProgressDialog p;

	/**
	 * Assigned only on Android 10 and later; on older versions it stays null.
	 */
	public SwitchPreference followThemePreference;
	public PreferenceCategory goldPointsCategory;

	public SettingsFragment() {
	}

	/**
	 * Takes an int it does not use and builds the same fragment as the no-argument constructor.
	 */
	public SettingsFragment(int i) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The app theme is applied before the preference views below are built, so they are
		// created under it.
		ThemeUtils.applyAppTheme(getActivity());
		super.onActivityCreated(savedInstanceState);
		activity = (BaseActivity) getActivity();
		actionBar = activity.getSupportActionBar();
		// The up arrow and Settings title are set only when a support action bar exists.
		if (null != activity && actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(R.string.Settings);
		}

		// Every section below is added to this single screen, which is attached with
		// setPreferenceScreen only after all sections are filled.
		preferenceScreen = getPreferenceManager()
				.createPreferenceScreen(activity);
		PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());

		// general settings start
		final PreferenceCategory generalSetting = new PreferenceCategory(activity);
		generalSetting.setTitle(R.string.settings_title_general);
		preferenceScreen.addPreference(generalSetting);

		// dark mode or light mode
		final Preference checboxPreference_DarkMode = new CheckBoxPreference(activity);
		((CheckBoxPreference) checboxPreference_DarkMode).setKey("prefernece.colorstyle_select");
		((CheckBoxPreference) checboxPreference_DarkMode).setTitle(R.string.settings_usedarkmode);
		((CheckBoxPreference) checboxPreference_DarkMode).setDefaultValue(true);
		((CheckBoxPreference) checboxPreference_DarkMode).setOnPreferenceChangeListener(new PreferenceChangeListener(this, 3));
		// The dark mode checkbox persists under prefernece.colorstyle_select and defaults to
		// checked. Its changes go to PreferenceChangeListener type 3.
		generalSetting.addPreference(checboxPreference_DarkMode);

		// "Follow System Theme" switch
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Built only on Android 10 and later, so older devices see just the dark mode
			// checkbox.
			followThemePreference = new SwitchPreference(activity);
			followThemePreference.setTitle("Follow System Theme");
			// An unset key means following the system, so a fresh install starts with the switch
			// on and the dark mode checkbox disabled.
			boolean followSystem = PreferenceManager.getDefaultSharedPreferences(activity)
					.getBoolean("prefernece.follow_system_theme", true);
			followThemePreference.setChecked(followSystem);
			if (followSystem) checboxPreference_DarkMode.setEnabled(false);
			// ThemePrefChangeListener receives the dark mode checkbox, so the switch's handler can
			// act on it. The switch itself has no key, so the framework does not save its state
			// under any key.
			followThemePreference.setOnPreferenceChangeListener(new ThemePrefChangeListener(this, checboxPreference_DarkMode, 0));
			generalSetting.addPreference(followThemePreference);
		}

		Preference notificationTypes = new Preference(activity);
		notificationTypes.setTitle(R.string.subscriptions_and_notifications);
		notificationTypes.setKey("settings_push_notification");
		notificationTypes.setOnPreferenceClickListener(this);
		// A tap reaches onPreferenceClick, which opens AdvanceSettingActivity on the
		// melvodex_push_settings channel.
		generalSetting.addPreference(notificationTypes);

		Preference signatureSettings = new Preference(activity);
		// Unlike the keyed rows, this row carries its own intent, so a tap opens the signature
		// forum list without passing through onPreferenceClick.
		Intent intent = new Intent(activity, AdvanceSettingActivity.class);
		intent.putExtra("channel", "sig_forum_list");
		signatureSettings.setIntent(intent);
		signatureSettings.setTitle(R.string.settings_signature);
		generalSetting.addPreference(signatureSettings);
		// general settings end

		// display settings start
		final PreferenceCategory ThreadSetting = new PreferenceCategory(activity);
		ThreadSetting.setTitle(R.string.setting_username_topic_thread_selection);
		preferenceScreen.addPreference(ThreadSetting);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		// The stored value is read first and used as the default, and a default applies only when
		// the key has no stored value yet. Example: a saved false shows unchecked; an unset key
		// shows checked.
		boolean localImagePreview = preferences.getBoolean("editshowphotopreview", true);
		final Preference checboxPreference_ImagePreview = new CheckBoxPreference(activity);
		checboxPreference_ImagePreview.setKey("editshowphotopreview");
		checboxPreference_ImagePreview.setTitle(R.string.settings_showphotopreview);
		checboxPreference_ImagePreview.setDefaultValue(localImagePreview);
		// The three display checkboxes share DisplayPrefChangeListener with types 0, 2 and 1; the
		// download location below uses type 3.
		checboxPreference_ImagePreview.setOnPreferenceChangeListener(new DisplayPrefChangeListener(this, 0));
		ThreadSetting.addPreference(checboxPreference_ImagePreview);

		final Preference checboxPreference_ContentPreview = new CheckBoxPreference(activity);
		checboxPreference_ContentPreview.setKey("editdiscussioncard_showcontentpreview");
		checboxPreference_ContentPreview.setTitle(R.string.settings_showcontentpreview);
		// Content preview defaults to true directly instead of reading the stored value first.
		checboxPreference_ContentPreview.setDefaultValue(true);
		checboxPreference_ContentPreview.setOnPreferenceChangeListener(new DisplayPrefChangeListener(this, 2));
		ThreadSetting.addPreference(checboxPreference_ContentPreview);

		boolean localShowTopicAvatar = preferences.getBoolean("editshowavatar", true);
		final Preference checboxPreference_ShowAvatar = new CheckBoxPreference(activity);
		checboxPreference_ShowAvatar.setKey("editshowavatar");
		checboxPreference_ShowAvatar.setTitle(R.string.settings_showuseravatar);
		checboxPreference_ShowAvatar.setDefaultValue(localShowTopicAvatar);
		checboxPreference_ShowAvatar.setOnPreferenceChangeListener(new DisplayPrefChangeListener(this, 1));
		ThreadSetting.addPreference(checboxPreference_ShowAvatar);

		// The time format and unread handling rows open AdvanceSettingActivity through
		// onPreferenceClick. When isByo() is true, they also pass the byo forum's id.
		Preference timeFormat = new Preference(activity);
		timeFormat.setTitle(R.string.setting_time_format);
		timeFormat.setKey("settings_edittimeformat");
		timeFormat.setOnPreferenceClickListener(this);
		ThreadSetting.addPreference(timeFormat);

		Preference unreadHandling = new Preference(activity);
		unreadHandling.setTitle(R.string.setting_forum_advance_unread_handling_setting);
		unreadHandling.setKey("settings_forum_advance_unread_handling");
		unreadHandling.setOnPreferenceClickListener(this);
		ThreadSetting.addPreference(unreadHandling);
		// display settings end

		// some advance settings start
		final PreferenceCategory AdvanceSettings = new PreferenceCategory(activity);
		AdvanceSettings.setTitle(R.string.setting_advancesettings);
		preferenceScreen.addPreference(AdvanceSettings);
		// custom download path
		final Preference edittext_downloadlocation = new EditTextPreference(activity);
		((EditTextPreference) edittext_downloadlocation).setDefaultValue(AppUtils.DEFAULT_DOWNLOAD_LOCATION);
		((EditTextPreference) edittext_downloadlocation).setKey("prefernece.download");
		((EditTextPreference) edittext_downloadlocation).setTitle(R.string.download_location);
		((EditTextPreference) edittext_downloadlocation).setDialogTitle(R.string.download_location);
		((EditTextPreference) edittext_downloadlocation).setSummary(preferences.getString("prefernece.download",
				AppUtils.DEFAULT_DOWNLOAD_LOCATION));
		((EditTextPreference) edittext_downloadlocation).setOnPreferenceChangeListener(new DisplayPrefChangeListener(this, 3));
		// The summary shows the saved download path, or AppUtils.DEFAULT_DOWNLOAD_LOCATION when
		// none is stored.
		AdvanceSettings.addPreference(edittext_downloadlocation);

		// custom user agent
		final Preference listPreference_colorstyle = new SafeSummaryListPreference(activity);
		((ListPreference) listPreference_colorstyle).setKey("prefernece.useragent");
		((ListPreference) listPreference_colorstyle).setDialogTitle(R.string.user_agent);
		((ListPreference) listPreference_colorstyle).setTitle(R.string.user_agent);
		((ListPreference) listPreference_colorstyle).setEntries(ArrayResIds.melvodex_useragent);
		((ListPreference) listPreference_colorstyle).setEntryValues(ArrayResIds.melvodex_useragent_value);
		((ListPreference) listPreference_colorstyle).setDefaultValue("0");
		((ListPreference) listPreference_colorstyle).setSummary(getResources().getStringArray(ArrayResIds.melvodex_useragent)[
				((ListPreference) listPreference_colorstyle)
						.findIndexOfValue(Prefs.getUseragent(activity))]);
		((ListPreference) listPreference_colorstyle).setOnPreferenceChangeListener(new ThemePrefChangeListener(this, listPreference_colorstyle, 1));
		// Despite its variable name, this is the user-agent list. The summary lookup requires
		// Prefs.getUseragent to return one of melvodex_useragent_value, since its position indexes
		// the entry names.
		AdvanceSettings.addPreference(listPreference_colorstyle);
		// advanced settings end

		// gold points section start
		goldPointsCategory = new PreferenceCategory(activity);
		goldPointsCategory.setTitle(activity.getString(R.string.settings_section_title_gold_points));
		preferenceScreen.addPreference(goldPointsCategory);
		Preference goldPoints = new Preference(activity);
		goldPoints.setTitle(activity.getString(R.string.group_post_gold_point));
		// The summary is the wallet's gold point balance, written in plain decimal form without an
		// exponent and read once while the screen is built.
		goldPoints.setSummary(TkWallet.getInstance().getBalance(Symbol.GoldPoint).getAmount().toPlainString());
		// A tap on the balance goes to WalletPreferenceClickListener, built with this fragment.
		goldPoints.setOnPreferenceClickListener(new WalletPreferenceClickListener(SettingsFragment.this));
		goldPointsCategory.addPreference(goldPoints);
		// gold points end

		// other settings start
		final PreferenceCategory OtherSettings = new PreferenceCategory(activity);
		OtherSettings.setTitle(R.string.settings_about);
		preferenceScreen.addPreference(OtherSettings);

		// privacy policy
		final Preference buttonPreference_PrivacyPolicy = new Preference(activity);
		buttonPreference_PrivacyPolicy.setTitle(R.string.settings_policy);
		buttonPreference_PrivacyPolicy.setKey("prefernece.policy");
		buttonPreference_PrivacyPolicy.setOnPreferenceClickListener(this);
		OtherSettings.addPreference(buttonPreference_PrivacyPolicy);

		// eula
		final Preference buttonPreference_EULA = new Preference(activity);
		buttonPreference_EULA.setTitle(R.string.settings_license);
		buttonPreference_EULA.setKey("prefernece.license");
		buttonPreference_EULA.setOnPreferenceClickListener(this);
		OtherSettings.addPreference(buttonPreference_EULA);

		// version
		final Preference buttonPreference_Version = new Preference(activity);
		buttonPreference_Version.setTitle(R.string.settings_version);
		buttonPreference_Version.setKey("prefernece.version");
		// The hello_melvodex string is kept when package info cannot be read. Otherwise the
		// summary reads Version, then versionName, then Build with versionCode in parentheses.
		String version = getString(R.string.hello_melvodex);
		try {
			if (activity != null) {
				PackageManager manager = activity.getPackageManager();
				String packageName = activity.getPackageName();
				if (manager != null && packageName != null) {
					PackageInfo info = manager.getPackageInfo(packageName, 0);
					if (null != info) {
						version = "Version " + info.versionName + " (Build " + info.versionCode + ")";
					}
				}
			}
		} catch (Exception ignored) {
		}
		buttonPreference_Version.setSummary(version);
		// The version row has its own click listener, so taps on it never reach
		// onPreferenceClick's key switch.
		buttonPreference_Version.setOnPreferenceClickListener(new NoopClickListener());
		OtherSettings.addPreference(buttonPreference_Version);

		// other settings end
		setPreferenceScreen(preferenceScreen);

		// Scrolling needs both fragment arguments and a created view; without either, the list
		// stays where it opens.
		try {
			if (getArguments() != null && getView() != null) {
				View view = getView().findViewById(android.R.id.list);
				if (view instanceof ListView) {
					final ListView listView = (ListView) view;
					// The row named by "scroll_to_which_switch" is brought into view; -1 leaves
					// the list at the top.
					final int scrollTo = getArguments().getInt("scroll_to_which_switch", -1);
					// Posting runs setSelection on a later pass of the UI thread, after the rows
					// from setPreferenceScreen are in the list.
					listView.post(new Runnable() {
						@Override
						public void run() {
							if (scrollTo >= 0) {
								// The index counts list rows, and category headers are rows too.
								// For example, 0 is the General header and 1 is the dark mode
								// checkbox.
								listView.setSelection(scrollTo);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			// Failures here are logged and do not stop the screen from showing.
			L.e(e);
		}
	}

	/**
	 * Returns true for any key that has no saved value in the default preferences.
	 */
	public static boolean getPreferenceBoolean(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key,true);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible again, the title and up arrow are set back as in
		// onActivityCreated.
		if (!hidden && activity != null && actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(R.string.Settings);
		}
	}

	public static final int defaultMode = 0;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes the whole activity rather than stepping back within it.
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Listener -----------

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Switching on a String needs a non-null key, and each row using this listener sets one.
		// Unmatched keys do nothing, and every tap returns true, marking it handled.
		switch (preference.getKey()) {
			// policy
			case "prefernece.policy":
				OpenWebViewUtil.openNormalWeb(activity, "https://www.forumapp.example/privacy_policy?from=app");
				break;
			// eula
			case "prefernece.license":
				OpenWebViewUtil.openNormalWeb(activity, "https://www.forumapp.example/end_user_license_agreement?from=app");
				break;
			// date time format
			case "settings_edittimeformat":
				Intent dataTimeFormatIntent = new Intent(activity, AdvanceSettingActivity.class);
				// The byo forum id is attached only when the application reports isByo();
				// otherwise AdvanceSettingActivity gets just the channel.
				if (TKBaseApplication.getInstance().isByo()) {
					dataTimeFormatIntent.putExtra(
							"melvodex_forum_id",
							TkAccountManager.getInstance().getByoForum(activity).getId()
					);
				}
				dataTimeFormatIntent.putExtra("channel", "edit_timeformat");
				startActivity(dataTimeFormatIntent);
				break;
			case "settings_forum_advance_unread_handling":
				Intent handlingIntent = new Intent(activity, AdvanceSettingActivity.class);
				handlingIntent.putExtra("channel", "unread_handling");
				if (TKBaseApplication.getInstance().isByo()) {
					handlingIntent.putExtra(
							"melvodex_forum_id",
							TkAccountManager.getInstance().getByoForum(activity).getId()
					);
				}
				startActivity(handlingIntent);
				break;
			case "settings_push_notification":
				Intent intent = new Intent(activity, AdvanceSettingActivity.class);
				intent.putExtra("channel", "melvodex_push_settings");
				startActivity(intent);
				break;
			case "settings_push_setting":
				// Opens forum notification settings for the byo forum, passing the forum object
				// and its name. If there is no byo forum, the tap does nothing.
				MelvodexForum byoForum = TkAccountManager.getInstance().getByoForum(activity);
				if (byoForum != null) {
					Intent pushIntent = new Intent();
					pushIntent.setClass(activity, AdvanceSettingActivity.class);
					pushIntent.putExtra("channel", "forum_notification");
					pushIntent.putExtra("tapatalkforum", byoForum);
					pushIntent.putExtra("forum_name", byoForum.getName());
					activity.startActivity(pushIntent);
				}
				break;
			case "settings_alert_grouping":
				Intent alertAdvancedSettingsIntent = new Intent(activity, AdvanceSettingActivity.class);
				alertAdvancedSettingsIntent.putExtra(
						"melvodex_forum_id",
						TkAccountManager.getInstance().getByoForum(activity).getId()
				);
				alertAdvancedSettingsIntent.putExtra("channel", "advance_notification");
				startActivity(alertAdvancedSettingsIntent);
				break;
			case "prefernece.create_proboard":
				try {
					// The dialog is built once and reused on later taps. It is shown only if it is
					// not already visible and the activity is not finishing. Any error while
					// showing it is swallowed, so the request below still goes out.
					if (p == null) {
						p = new ProgressDialog(activity);
						p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						p.setMessage(activity.getResources().getString(R.string.tapatalkid_progressbar));
					}
					if (!p.isShowing() && !activity.isFinishing()) {
						p.setIndeterminate(false);
						p.setCanceledOnTouchOutside(false);
						p.show();
					}
				} catch (Exception e) {
				}
				BaseActivity createForumActivity = activity;
				// The JSON response reaches an ActionDispatcher built with this fragment and type
				// 12, wrapped in AjaxCallbackAdapter.
				ActionDispatcher createForumCallback = new ActionDispatcher(this, 12);
				String createForumUrl = DirectoryUrlUtil.getCreateForumUrl(createForumActivity);
				new MelvodexAjaxAction(createForumActivity).getJsonObjectAction(createForumUrl, new AjaxCallbackAdapter(createForumCallback));
				break;

			case "prefernece.adsdebug":
				// Opens the ad SDK's mediation debugger for this activity.
				AppLovinSdk.getInstance(activity).showMediationDebugger();
				break;
		}
		return true;
	}

}
