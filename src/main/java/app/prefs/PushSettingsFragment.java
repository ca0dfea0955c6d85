/*
 * Builds, in code, the push notification settings screen for a single forum taken from the
 * launching intent, and keeps it in step with stored flags, system notification channels and a
 * remote push setting. onActivityCreated must run first: it creates every preference, keeps them
 * in fields, starts the remote load and installs the screen. onResume then recomputes which groups
 * are enabled and, on Android O and later, re-reads each channel's state; onStop sends the remote
 * update. Stored keys are the forum id followed by a suffix, for example 42pushsetting_pm. The
 * static forumId is shared with PushToggleListener, which handles the per-forum switch.
 */
package app.prefs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.preference.TwoStatePreference;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.syledor.tapatalkpro.push.PushChannel;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.PushSetting;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.util.List;

import adapter.PushSettingCallback;
import adapter.ImageClickListener;
import app.callbacks2.ActionDispatcher;
import androidx.core.app.NotificationManagerCompat;
import app.feed.DismissClickListener;
import push.PushChannelDefaults;
import push.PushChannelManager;

public class PushSettingsFragment extends PreferenceFragment {
    /**
     * Static and public, so PushToggleListener can read it. It starts at 0 and keeps the id from
     * an earlier screen when the intent carries no forum.
     */
    public static int forumId;
    public AppCompatActivity activity;
    public String actionBarTitle = "";
    public PreferenceCategory blogCategory;
    public CheckBoxPreference blogCheckBox;
    /**
     * No method of this class assigns it. While it is null, PushToggleListener skips updating it
     * and onStop passes null into the update URL.
     */
    public PushSetting pushSetting;
    public PreferenceCategory bottomCategory;
    public MelvodexForum forum;
    public CheckBoxPreference likeCheckBox;
    public CheckBoxPreference mentionCheckBox;
    public CheckBoxPreference newTopicCheckBox;
    public NotificationManager notificationManager;
    public PreferenceCategory otherCategory;
    public CheckBoxPreference pmCheckBox;
    /**
     * Written by PushToggleListener on each switch flip; this class itself never reads it.
     */
    public boolean pushEnabled;
    public SwitchPreference pushSwitch;
    /**
     * Supplies the context for both the remote load in onActivityCreated and the update sent in
     * onStop.
     */
    public ImageClickListener pushSettingLoader;
    public SharedPreferences prefs;
    public CheckBoxPreference quoteCheckBox;
    public CheckBoxPreference subBlogCheckBox;
    public CheckBoxPreference subscribedCheckBox;
    public ImageClickListener settingsHelper;
    public PreferenceCategory topCategory;
    public PreferenceScreen screen;
    public String userId;

    /**
     * Reads the per-forum master flag and defaults to true when nothing is stored; for forum 42
     * the key is 42pushsetting_forum. The push switch and PushToggleListener write under this same
     * key.
     */
    public static boolean isPushEnabled(Context context, int forumId) {
        return androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(context).getBoolean(forumId + "pushsetting_forum", true);
    }

    public final void addBlogPushPreference(PreferenceCategory preferenceCategory) {
        this.blogCheckBox = new CheckBoxPreference(this.activity);
        // Site type 3 has no separate blog flag: its blog checkbox uses the forum-wide key, so it
        // and the push switch share one stored value.
        if (this.forum.getSiteType() == 3) {
            this.blogCheckBox.setKey(forumId + "pushsetting_forum");
        } else {
            this.blogCheckBox.setKey(forumId + "pushsetting_blog");
        }
        this.blogCheckBox.setTitle(getString(R.string.notificationactivity_blog_check));
        Preference preference = this.blogCheckBox;
        AppCompatActivity context = this.activity;
        int currentForumId = forumId;
        // The default comes from the account manager's record for forumId rather than from
        // this.forum, but it branches on site type 3 the same way and falls back to true. It is
        // set before the box joins the screen, because the framework applies a default only when
        // the preference is attached and only if its key has no stored value.
        preference.setDefaultValue(TkAccountManager.getInstance().getAccountById(currentForumId).getSiteType() != 3 ? androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(context).getBoolean(currentForumId + "pushsetting_blog", true) : androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(context).getBoolean(currentForumId + "pushsetting_forum", true));
        this.blogCheckBox.setOnPreferenceChangeListener(new PreferenceChangeListener(this, 2));
        preferenceCategory.addPreference(this.blogCheckBox);
    }

    public final void setupPushSwitch() {
        // The title follows the stored flag, not the switch's checked state.
        if (isPushEnabled(this.activity, forumId)) {
            this.pushSwitch.setTitle(this.activity.getString(R.string.push_on));
        } else {
            this.pushSwitch.setTitle(this.activity.getString(R.string.push_off));
        }
        this.pushSwitch.setKey(forumId + "pushsetting_forum");
        // The switch is checked only while it is enabled and the flag is on.
        this.pushSwitch.setChecked(this.pushSwitch.isEnabled() && isPushEnabled(this.activity, forumId));
        this.pushSwitch.setOnPreferenceChangeListener(new PushToggleListener(this));
        // For site type 3 the switch is configured but never added, so that screen has no master
        // switch.
        if (this.forum.getSiteType() != 3) {
            this.screen.addPreference(this.pushSwitch);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        int notificationStatus;
        super.onActivityCreated(bundle);
        this.activity = (AppCompatActivity) getActivity();
        if (AppUtils.isLightTheme(getActivity())) {
            getView().setBackgroundResource(com.melvodex.base.R.color.gray_e8);
        } else {
            getView().setBackgroundResource(com.melvodex.base.R.color.dark_bg_color);
        }
        this.notificationManager = (NotificationManager) this.activity.getSystemService("notification");
        this.pushSettingLoader = new ImageClickListener(this.activity);
        this.prefs = androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(this.activity);
        setHasOptionsMenu(true);
        ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.actionBarTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The screen and all four categories are created before any site-type branching. onResume
        // and PushToggleListener can therefore use the category fields even where a category never
        // joins the screen.
        this.screen = getPreferenceManager().createPreferenceScreen(this.activity);
        this.pushSwitch = new SwitchPreference(this.activity);
        this.topCategory = new PreferenceCategory(this.activity);
        this.blogCategory = new PreferenceCategory(this.activity);
        this.otherCategory = new PreferenceCategory(this.activity);
        this.bottomCategory = new PreferenceCategory(this.activity);
        this.topCategory.setTitle(getString(R.string.notificationactivity_title_top));
        this.bottomCategory.setTitle(getString(R.string.notificationactivity_title_bottom));
        this.blogCategory.setTitle(getString(R.string.notificationactivity_title_blog));
        this.otherCategory.setTitle(getString(R.string.setting_also));
        // The forum arrives as a serializable extra. When it is absent, userId stays null and
        // forumId keeps its earlier static value.
        this.forum = (MelvodexForum) this.activity.getIntent().getSerializableExtra("tapatalkforum");
        MelvodexForum forum = this.forum;
        if (forum != null) {
            this.userId = forum.getUserId();
            forumId = this.forum.getId();
        }
        boolean isPushEnabled = isPushEnabled(this.activity, forumId);
        Context context = this.activity;
        // This is the account-wide status: -1 means unset, 0 turns off the whole screen, and any
        // other value lets each forum's own flag decide. Example: with nothing stored and the
        // cached pushsetting_ttid false, the status becomes 0.
        notificationStatus = androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(context).getInt("NotificationForumStatus", -1);
        // No stored status yet: fall back to the cached remote setting
        if (notificationStatus == -1) {
            if (context.getSharedPreferences("pushsetting_remote_cache", Context.MODE_PRIVATE).getBoolean("pushsetting_ttid", true)) {
                notificationStatus = 1;
            } else {
                notificationStatus = 0;
            }
        }
        // This must run before setupPushSwitch, which checks the switch only if it is still
        // enabled, so a status of 0 always leaves the switch off.
        if (notificationStatus == 0) {
            this.pushSwitch.setChecked(false);
            this.pushSwitch.setEnabled(false);
            this.topCategory.setEnabled(false);
            this.bottomCategory.setEnabled(false);
            this.blogCategory.setEnabled(false);
        } else if (this.forum.getSiteType() != 3) {
            if (isPushEnabled) {
                this.topCategory.setEnabled(true);
                this.bottomCategory.setEnabled(true);
                this.blogCategory.setEnabled(true);
            } else {
                this.topCategory.setEnabled(false);
                this.bottomCategory.setEnabled(false);
                this.blogCategory.setEnabled(false);
            }
        }
        // Layout by site type. Type 3 gets only the blog category. Every other type gets the
        // switch, a bottom group of pm, like, quote and mention boxes, and a top group of
        // subscribed and new-topic boxes; type 2 also gets the blog category. Each category is
        // added to the screen before its children, because a framework preference group needs a
        // preference manager when children are attached.
        if (this.forum.getSiteType() == 3) {
            setupPushSwitch();
            this.screen.addPreference(this.blogCategory);
            addBlogPushPreference(this.blogCategory);
        } else {
            setupPushSwitch();
            if (this.forum.getSiteType() != 3) {
                this.screen.addPreference(this.bottomCategory);
                this.pmCheckBox = new CheckBoxPreference(this.activity);
                this.pmCheckBox.setKey(forumId + "pushsetting_pm");
                this.pmCheckBox.setTitle(getString(R.string.pushsetting_sent_me_a_private_message));
                // On Android O and later, each box defaults to its system channel's state, and a
                // click opens that channel's settings. Below O, the box stores its own per-forum
                // flag, defaulting to true, and is enabled only when the matching global setting
                // is on: NT_PM here, then NT_LIKE, NT_QUOTE, NT_TAG, NT_POST and NT_TOPIC. The
                // five boxes that follow repeat this pattern.
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= Build.VERSION_CODES.O) {
                    Preference preference = this.pmCheckBox;
                    List list = PushChannelDefaults.defaultChannels;
                    preference.setDefaultValue(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.PM_OR_CONV));
                    // Index 0 must match PushChannelClickListener's mapping to PM_OR_CONV; the
                    // later boxes pass 1 to 5 in the order of that listener's switch.
                    this.pmCheckBox.setOnPreferenceClickListener(new PushChannelClickListener(this, 0));
                } else {
                    Preference pmPreference = this.pmCheckBox;
                    AppCompatActivity activity = this.activity;
                    int currentForumId = forumId;
                    pmPreference.setDefaultValue(androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(activity).getBoolean(currentForumId + "pushsetting_pm", true));
                    this.pmCheckBox.setOnPreferenceChangeListener(new PreferenceChangeListener(this, 2));
                    this.pmCheckBox.setEnabled(Prefs.getSettingBoolean(this.activity, "NT_PM"));
                }
                this.likeCheckBox = new CheckBoxPreference(this.activity);
                this.likeCheckBox.setKey(forumId + "pushsetting_like");
                this.likeCheckBox.setTitle(getString(R.string.pushsetting_like_or_thanks_my_post));
                if (sdkInt >= Build.VERSION_CODES.O) {
                    Preference likePreference = this.likeCheckBox;
                    List defaultChannels = PushChannelDefaults.defaultChannels;
                    likePreference.setDefaultValue(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.LIKE_OR_THANK));
                    this.likeCheckBox.setOnPreferenceClickListener(new PushChannelClickListener(this, 1));
                } else {
                    Preference likePreference = this.likeCheckBox;
                    AppCompatActivity activity = this.activity;
                    int currentForumId = forumId;
                    likePreference.setDefaultValue(androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(activity).getBoolean(currentForumId + "pushsetting_like", true));
                    this.likeCheckBox.setOnPreferenceChangeListener(new PreferenceChangeListener(this, 2));
                    this.likeCheckBox.setEnabled(Prefs.getSettingBoolean(this.activity, "NT_LIKE"));
                }
                this.quoteCheckBox = new CheckBoxPreference(this.activity);
                this.quoteCheckBox.setKey(forumId + "pushsetting_quote");
                this.quoteCheckBox.setTitle(getString(R.string.pushsetting_quoted_my_post));
                if (sdkInt >= Build.VERSION_CODES.O) {
                    Preference quotePreference = this.quoteCheckBox;
                    List defaultChannels = PushChannelDefaults.defaultChannels;
                    quotePreference.setDefaultValue(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.QUOTE));
                    this.quoteCheckBox.setOnPreferenceClickListener(new PushChannelClickListener(this, 2));
                } else {
                    Preference quotePreference = this.quoteCheckBox;
                    AppCompatActivity activity = this.activity;
                    int currentForumId = forumId;
                    quotePreference.setDefaultValue(androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(activity).getBoolean(currentForumId + "pushsetting_quote", true));
                    this.quoteCheckBox.setOnPreferenceChangeListener(new PreferenceChangeListener(this, 2));
                    this.quoteCheckBox.setEnabled(Prefs.getSettingBoolean(this.activity, "NT_QUOTE"));
                }
                this.mentionCheckBox = new CheckBoxPreference(this.activity);
                // The key suffix is spelled pushsetting_metion. The default lookup below uses the
                // same string, and both must stay identical for the stored value to be found.
                this.mentionCheckBox.setKey(forumId + "pushsetting_metion");
                this.mentionCheckBox.setTitle(getString(R.string.pushsetting_mentioned_me));
                if (sdkInt >= Build.VERSION_CODES.O) {
                    Preference mentionPreference = this.mentionCheckBox;
                    List defaultChannels = PushChannelDefaults.defaultChannels;
                    mentionPreference.setDefaultValue(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.MENTION));
                    this.mentionCheckBox.setOnPreferenceClickListener(new PushChannelClickListener(this, 3));
                } else {
                    Preference mentionPreference = this.mentionCheckBox;
                    AppCompatActivity activity = this.activity;
                    int currentForumId = forumId;
                    mentionPreference.setDefaultValue(androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(activity).getBoolean(currentForumId + "pushsetting_metion", true));
                    this.mentionCheckBox.setOnPreferenceChangeListener(new PreferenceChangeListener(this, 2));
                    this.mentionCheckBox.setEnabled(Prefs.getSettingBoolean(this.activity, "NT_TAG"));
                }
                this.bottomCategory.addPreference(this.pmCheckBox);
                this.bottomCategory.addPreference(this.likeCheckBox);
                this.bottomCategory.addPreference(this.quoteCheckBox);
                this.bottomCategory.addPreference(this.mentionCheckBox);
                this.screen.addPreference(this.topCategory);
                this.subscribedCheckBox = new CheckBoxPreference(this.activity);
                this.subscribedCheckBox.setKey(forumId + "pushsetting_subscribed");
                this.subscribedCheckBox.setTitle(getString(R.string.replied_to_a_topic_i_subscribed));
                if (sdkInt >= Build.VERSION_CODES.O) {
                    Preference subscribedPreference = this.subscribedCheckBox;
                    List defaultChannels = PushChannelDefaults.defaultChannels;
                    subscribedPreference.setDefaultValue(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.SUBSCRIBE_TOPIC));
                    this.subscribedCheckBox.setOnPreferenceClickListener(new PushChannelClickListener(this, 4));
                } else {
                    Preference subscribedPreference = this.subscribedCheckBox;
                    AppCompatActivity activity = this.activity;
                    int currentForumId = forumId;
                    subscribedPreference.setDefaultValue(androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(activity).getBoolean(currentForumId + "pushsetting_subscribed", true));
                    this.subscribedCheckBox.setOnPreferenceChangeListener(new PreferenceChangeListener(this, 2));
                    this.subscribedCheckBox.setEnabled(Prefs.getSettingBoolean(this.activity, "NT_POST"));
                }
                this.newTopicCheckBox = new CheckBoxPreference(this.activity);
                this.newTopicCheckBox.setKey(forumId + "pushsetting_newtopic");
                this.newTopicCheckBox.setTitle(getString(R.string.posted_to_a_forum_i_subscribed));
                if (sdkInt >= Build.VERSION_CODES.O) {
                    Preference newTopicPreference = this.newTopicCheckBox;
                    List defaultChannels = PushChannelDefaults.defaultChannels;
                    newTopicPreference.setDefaultValue(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM));
                    // Index 5 falls to PushChannelClickListener's default case, which opens the
                    // new-topic channel.
                    this.newTopicCheckBox.setOnPreferenceClickListener(new PushChannelClickListener(this, 5));
                } else {
                    Preference newTopicPreference = this.newTopicCheckBox;
                    AppCompatActivity activity = this.activity;
                    int currentForumId = forumId;
                    newTopicPreference.setDefaultValue(androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(activity).getBoolean(currentForumId + "pushsetting_newtopic", true));
                    this.newTopicCheckBox.setOnPreferenceChangeListener(new PreferenceChangeListener(this, 2));
                    this.newTopicCheckBox.setEnabled(Prefs.getSettingBoolean(this.activity, "NT_TOPIC"));
                }
                this.topCategory.addPreference(this.subscribedCheckBox);
                this.topCategory.addPreference(this.newTopicCheckBox);
            }
            if (this.forum.getSiteType() == 2) {
                this.screen.addPreference(this.blogCategory);
                addBlogPushPreference(this.blogCategory);
            }
        }
        // Every site type except 1 gets the extra sub-blog box in its own category, followed by a
        // footnote preference added straight to the screen.
        if (this.forum.getSiteType() != 1) {
            this.screen.addPreference(this.otherCategory);
            this.subBlogCheckBox = new CheckBoxPreference(this.activity);
            this.subBlogCheckBox.setKey(forumId + "pushsetting_sub_blog");
            this.subBlogCheckBox.setTitle(getString(R.string.notificationactivity_blog_sub_des));
            Preference subBlogPreference = this.subBlogCheckBox;
            AppCompatActivity activity = this.activity;
            int currentForumId = forumId;
            // The default is the inverse of the stored flag: with nothing stored, getBoolean
            // returns true and the box defaults to unchecked.
            subBlogPreference.setDefaultValue(!androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(activity).getBoolean(currentForumId + "pushsetting_sub_blog", true));
            this.subBlogCheckBox.setOnPreferenceChangeListener(new PreferenceChangeListener(this, 2));
            this.otherCategory.addPreference(this.subBlogCheckBox);
            Preference footnote = new Preference(this.activity);
            footnote.setSummary(this.activity.getString(R.string.notificationactivity_blog_sub_foottext));
            this.screen.addPreference(footnote);
        }
        ImageClickListener pushSettingManager = this.pushSettingLoader;
        int currentForumId = forumId;
        String str = this.userId;
        // Starts the remote load. The URL is built from the forum id string and userId, and
        // PushSettingCallback receives the loader, the numeric id and this dispatcher.
        ActionDispatcher actionDispatcher = new ActionDispatcher(this, 24);
        pushSettingManager.getClass();
        String forumIdString = androidx.fragment.app.StringAndMapHelpers.prependNumber(currentForumId, "");
        Context loaderContext = pushSettingManager.context;
        String pushSettingUrl = DirectoryUrlUtil.getPushSetting(loaderContext, forumIdString, str);
        new MelvodexAjaxAction(loaderContext).getJsonObjectAction(pushSettingUrl, new PushSettingCallback(pushSettingManager, currentForumId, actionDispatcher));
        setPreferenceScreen(this.screen);
        Context activityContext = this.activity;
        ImageClickListener pushSettingsCache = new ImageClickListener();
        activityContext.getApplicationContext();
        TkAccountManager.getInstance().getByoForum(activityContext).getId().getClass();
        this.settingsHelper = pushSettingsCache;
    }

    @Override
    public final void onResume() {
        // Recomputed on every resume because system notification settings can change while the
        // screen is away.
        boolean notificationsEnabled;
        super.onResume();
        AppCompatActivity context = this.activity;
        notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        Preference preference = this.bottomCategory;
        if (preference != null) {
            // A group is enabled only when app notifications are on in the system, the switch is
            // enabled (account status not 0) and the forum flag is on.
            preference.setEnabled(notificationsEnabled && this.pushSwitch.isEnabled() && isPushEnabled(this.activity, forumId));
        }
        Preference topCategory = this.topCategory;
        if (topCategory != null) {
            topCategory.setEnabled(notificationsEnabled && this.pushSwitch.isEnabled() && isPushEnabled(this.activity, forumId));
        }
        String title;
        String tipKey;
        // Each system state has its own seen-flag key, so the enabled tip and the disabled tip are
        // tracked separately.
        if (notificationsEnabled) {
            title = this.activity.getString(R.string.byo_notification_enabled, "Sample Community", "Sample Community");
            tipKey = "settings_already_see_disable_app_push_tip";
        } else {
            title = this.activity.getString(R.string.byo_notification_disabled, "Sample Community");
            tipKey = "settings_already_see_enable_app_push_tip";
        }
        // Show the tip dialog only until the user has seen it
        boolean valueForKey = Prefs.getBooleanValueForKey(this.activity, tipKey, false);
        if (!valueForKey) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
            builder.setMessage(title);
            builder.setOnDismissListener(new PrefUpdateOnDismissListener(this, tipKey, 0));
            builder.setPositiveButton(R.string.Okay, new DismissClickListener(13));
            builder.create().show();
        }
        // Re-syncs each box with its channel, because the click listeners send the user to system
        // settings, where the box cannot see the change. Boxes never created, as for site type 3,
        // are null and skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.notificationManager != null) {
            TwoStatePreference twoStatePreference = this.pmCheckBox;
            if (twoStatePreference != null) {
                List list = PushChannelDefaults.defaultChannels;
                twoStatePreference.setChecked(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.PM_OR_CONV));
            }
            TwoStatePreference likeBox = this.likeCheckBox;
            if (likeBox != null) {
                List defaultChannels = PushChannelDefaults.defaultChannels;
                likeBox.setChecked(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.LIKE_OR_THANK));
            }
            TwoStatePreference quoteBox = this.quoteCheckBox;
            if (quoteBox != null) {
                List defaultChannels = PushChannelDefaults.defaultChannels;
                quoteBox.setChecked(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.QUOTE));
            }
            TwoStatePreference mentionBox = this.mentionCheckBox;
            if (mentionBox != null) {
                List defaultChannels = PushChannelDefaults.defaultChannels;
                mentionBox.setChecked(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.MENTION));
            }
            TwoStatePreference subscribedBox = this.subscribedCheckBox;
            if (subscribedBox != null) {
                List defaultChannels = PushChannelDefaults.defaultChannels;
                subscribedBox.setChecked(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.SUBSCRIBE_TOPIC));
            }
            TwoStatePreference newTopicBox = this.newTopicCheckBox;
            if (newTopicBox != null) {
                List defaultChannels = PushChannelDefaults.defaultChannels;
                newTopicBox.setChecked(PushChannelManager.isChannelEnabled(this.activity, this.notificationManager, PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM));
            }
            MelvodexForum melvodexForum = this.forum;
            if (melvodexForum != null) {
                List defaultChannels = PushChannelDefaults.defaultChannels;
                PushChannelManager.cleanupForumChannels(melvodexForum, this.notificationManager);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The current pushSetting is sent on every stop with no callback, so the response is
        // ignored. Nothing is sent when DirectoryUrlUtil returns an empty URL. The id goes in as a
        // decimal string: 42 becomes "42".
        ImageClickListener pushSettingManager = this.pushSettingLoader;
        if (pushSettingManager != null) {
            int currentForumId = forumId;
            String str = this.userId;
            PushSetting pushSetting = this.pushSetting;
            pushSettingManager.getClass();
            String addUserId = "" + currentForumId;
            Context context = pushSettingManager.context;
            String updatePushSetting = DirectoryUrlUtil.updatePushSetting(context, addUserId, str, pushSetting);
            MelvodexAjaxAction action = new MelvodexAjaxAction(context);
            if (!StringUtil.isEmpty(updatePushSetting)) {
                action.getJsonObjectAction(updatePushSetting, null);
            }
        }
    }
}
