/*
 * Builds a push-notification settings screen in code, with checkbox rows grouped into categories,
 * silent-hours rows and a push status section. onActivityCreated creates every row once. On
 * Android O and later most rows mirror system notification channels and open their system pages;
 * on older releases they store booleans under their keys. onResume refreshes category enablement
 * from the system notification switch, may show a notice dialog, and on O+ resyncs each channel
 * checkbox with its channel. The silent-mode checkbox and the two time rows share formatTime,
 * getTime, isBetween and isSilentMode to recompute the isInSilentMode flag whenever any of them
 * changes.
 */
package app.prefs;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.syledor.tapatalkpro.push.PushChannel;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import adapter.ImageClickListener;
import androidx.core.app.NotificationManagerCompat;
import app.feed.DismissClickListener;
import app.resources2.ArrayResIds;
import push.PushChannelManager;

/**
 * Keeps each built row in a field so onResume can re-read and update it after the user comes back
 * from system settings. Rows stay null until onActivityCreated builds them, which is why onResume
 * null-checks every one before touching it.
 */
public class AppPushSettingsFragment extends PreferenceFragment {

    /**
     * Fetched at the start of onActivityCreated, before any row is built, because on O+ every
     * channel-backed row takes its starting state from a channel lookup through this manager.
     * onResume skips channel syncing and cleanup while it is null.
     */
    public NotificationManager notificationManager;
    public AppCompatActivity activity;

    /**
     * The eleven channel-backed rows. onResume rereads each of them, together with silentModePref,
     * which drives the two time rows.
     */
    public CheckBoxPreference followPref;
    public CheckBoxPreference pmPref;
    public CheckBoxPreference likePref;
    public CheckBoxPreference quotePref;
    public CheckBoxPreference mentionPref;
    public CheckBoxPreference awardPref;
    public CheckBoxPreference subscribedPostPref;
    public CheckBoxPreference subscribedTopicPref;
    public CheckBoxPreference silentModePref;
    public CheckBoxPreference newUserPref;
    public CheckBoxPreference pendingUserPref;
    public CheckBoxPreference pendingPostPref;
    public PreferenceScreen pf;
    /**
     * Opens a system notification channel page from the channel id string it is given. On O+ it is
     * the click target for every channel-backed row and for the sound and vibrate rows.
     */
    public ImageClickListener notificationHelper;
    /**
     * A category is built only while its field is null, so each category and its rows are created
     * once per fragment instance and then reused.
     */
    public PreferenceCategory notifyMeCategory, alsoNotifyCategory, autoFollowCategory,
            alertCategory, networkStatusCategory, improveCategory, selfNotifyCategory;
    /**
     * startTimePref and endTimePref are enabled and disabled together with the silent-mode
     * checkbox. pushTokenPref shows whether a push token is stored.
     */
    public Preference endTimePref, startTimePref, pushTokenPref;
    /**
     * Static, so it is shared by every instance of this fragment. It is set to 00:00 on the first
     * build and serves as the fallback start when silent_begin is not stored.
     */
    public static String defaultSilentStart;
    /**
     * Static fallback end of the silent window, set to 08:00 on the first build and used when
     * silent_end is not stored.
     */
    public static String defaultSilentEnd;
    /**
     * Fallback summary for the silent-mode row, built once from the two defaults as 00:00 ~ 08:00.
     * It is shown only when no time_scope string is stored.
     */
    public static String silentTimeRange;
    /**
     * Read once, when the fragment object is constructed. formatTime and both time pickers use
     * this snapshot, not a fresh clock reading.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Hour (0–23) and minute from the constructor-time snapshot. Both time pickers open on these
     * values, not on the stored start or end.
     */
    public final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    public final int currentMinute = calendar.get(Calendar.MINUTE);

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        activity = (AppCompatActivity) getActivity();
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        if (activity != null) {
            // The up arrow and the screen title are applied only when the host has a support
            // action bar; otherwise the rows are still built.
            final ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(activity.getString(R.string.subscriptions_and_notifications));
            }

            // A single helper shared by every click listener below. It must exist before any row
            // is built on O+, because those rows delegate their clicks to it.
            notificationHelper = new ImageClickListener(activity);

            //init all my preferences
            pf = getPreferenceManager().createPreferenceScreen(activity);
            // The empty screen is installed first; categories and rows are then appended to it in
            // the order they should appear.
            setPreferenceScreen(pf);

            // First category: six rows. Each is tied to a push channel on O+ and to a stored
            // boolean under its key before O. The pattern set by followPref repeats for every row
            // in the next three categories.
            if (notifyMeCategory == null) {
                notifyMeCategory = new PreferenceCategory(activity);
                notifyMeCategory.setTitle(activity.getString(R.string.pushsetting_notify_me_when_someone));
                pf.addPreference(notifyMeCategory);

                followPref = new CheckBoxPreference(activity);
                // The key names the entry in the default shared preferences where the checkbox
                // persists its state. The pre-O branch also uses it to look up the starting value.
                followPref.setKey("NotificationFollow");
                followPref.setTitle(R.string.follows_me);
                // From O on, delivery is governed by the system channel. The box therefore starts
                // from the channel's enabled state, and a click sends the user to that channel's
                // page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    followPref.setDefaultValue(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.FOLLOW));
                    followPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Returning true marks the click as handled. onResume rereads the
                            // FOLLOW channel afterwards, so the box shows whatever the user chose
                            // on the system page.
                            notificationHelper.openChannelSetting(PushChannel.FOLLOW.id());
                            return true;
                        }
                    });
                } else {
                    // Before O the stored boolean itself controls this notification. The starting
                    // value comes from SettingsFragment.getPreferenceBoolean for the same key.
                    followPref.setDefaultValue(SettingsFragment.getPreferenceBoolean(activity, "NotificationFollow"));
                    followPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // Copies the new value into the row's default. Returning true lets the
                            // framework persist newValue under NotificationFollow; returning false
                            // would reject the change.
                            followPref.setDefaultValue(newValue);
                            return true;
                        }
                    });
                }
                notifyMeCategory.addPreference(followPref);

                // Private messages: the NT_PM key pairs with the PM_OR_CONV channel. The two-mode
                // setup is the same as for followPref.
                pmPref = new CheckBoxPreference(activity);
                pmPref.setKey("NT_PM");
                pmPref.setTitle(R.string.pushsetting_sent_me_a_private_message);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    pmPref.setDefaultValue(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.PM_OR_CONV));
                    pmPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting(PushChannel.PM_OR_CONV.id());
                            return true;
                        }
                    });
                } else {
                    pmPref.setDefaultValue(SettingsFragment.getPreferenceBoolean(activity, "NT_PM"));
                    pmPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            pmPref.setDefaultValue(newValue);
                            return true;
                        }
                    });
                }

                notifyMeCategory.addPreference(pmPref);

                // Likes and thanks: the NT_LIKE key pairs with the LIKE_OR_THANK channel. When
                // editing any row, keep its key, channel, title and the matching setChecked line
                // in onResume in step.
                likePref = new CheckBoxPreference(activity);
                likePref.setKey("NT_LIKE");
                likePref.setTitle(R.string.pushsetting_like_or_thanks_my_post);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    likePref.setDefaultValue(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.LIKE_OR_THANK));
                    likePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting(PushChannel.LIKE_OR_THANK.id());
                            return true;
                        }
                    });
                } else {
                    likePref.setDefaultValue(SettingsFragment.getPreferenceBoolean(activity, "NT_LIKE"));
                    likePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            likePref.setDefaultValue(newValue);
                            return true;
                        }
                    });
                }
                notifyMeCategory.addPreference(likePref);

                // The NT_QUOTE key pairs with the QUOTE channel. Before O its stored value decides
                // delivery; on O+ the channel does.
                quotePref = new CheckBoxPreference(activity);
                quotePref.setKey("NT_QUOTE");
                quotePref.setTitle(R.string.pushsetting_quoted_my_post);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    quotePref.setDefaultValue(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.QUOTE));
                    quotePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting(PushChannel.QUOTE.id());
                            return true;
                        }
                    });
                } else {
                    quotePref.setDefaultValue(SettingsFragment.getPreferenceBoolean(activity, "NT_QUOTE"));
                    quotePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            quotePref.setDefaultValue(newValue);
                            return true;
                        }
                    });
                }

                notifyMeCategory.addPreference(quotePref);

                // The NT_TAG key pairs with the MENTION channel. Key and channel names differ
                // here, so match them by this pairing rather than by name.
                mentionPref = new CheckBoxPreference(activity);
                mentionPref.setKey("NT_TAG");
                mentionPref.setTitle(R.string.pushsetting_mentioned_me);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mentionPref.setDefaultValue(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.MENTION));
                    mentionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting(PushChannel.MENTION.id());
                            return true;
                        }
                    });
                } else {
                    mentionPref.setDefaultValue(SettingsFragment.getPreferenceBoolean(activity, "NT_TAG"));
                    mentionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            mentionPref.setDefaultValue(newValue);
                            return true;
                        }
                    });
                }

                notifyMeCategory.addPreference(mentionPref);

                // The NT_AWARD key pairs with the AWARD channel; this is the last row of the first
                // category.
                awardPref = new CheckBoxPreference(activity);
                awardPref.setKey("NT_AWARD");
                awardPref.setTitle(R.string.pushsetting_gifted_me);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    awardPref.setDefaultValue(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.AWARD));
                    awardPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting(PushChannel.AWARD.id());
                            return true;
                        }
                    });
                } else {
                    awardPref.setDefaultValue(SettingsFragment.getPreferenceBoolean(activity, "NT_AWARD"));
                    awardPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            awardPref.setDefaultValue(newValue);
                            return true;
                        }
                    });
                }
                notifyMeCategory.addPreference(awardPref);
            }

            // Second category: NT_POST pairs with the SUBSCRIBE_TOPIC channel and NT_TOPIC pairs
            // with NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM, both with the same two-mode setup.
            if (alsoNotifyCategory == null) {
                alsoNotifyCategory = new PreferenceCategory(activity);
                alsoNotifyCategory.setTitle(activity.getString(R.string.pushsetting_also_notify_me_someone));
                pf.addPreference(alsoNotifyCategory);
                subscribedPostPref = new CheckBoxPreference(activity);
                subscribedPostPref.setKey("NT_POST");
                subscribedPostPref.setTitle(R.string.replied_to_a_topic_i_subscribed);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The row keyed NT_POST reads the SUBSCRIBE_TOPIC channel, and onResume
                    // resyncs it from that same channel.
                    subscribedPostPref.setDefaultValue(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.SUBSCRIBE_TOPIC));
                    subscribedPostPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting(PushChannel.SUBSCRIBE_TOPIC.id());
                            return true;
                        }
                    });
                } else {
                    subscribedPostPref.setDefaultValue(SettingsFragment.getPreferenceBoolean(activity, "NT_POST"));
                    subscribedPostPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            subscribedPostPref.setDefaultValue(newValue);
                            return true;
                        }
                    });
                }

                alsoNotifyCategory.addPreference(subscribedPostPref);
                subscribedTopicPref = new CheckBoxPreference(activity);
                subscribedTopicPref.setKey("NT_TOPIC");
                subscribedTopicPref.setTitle(R.string.posted_to_a_forum_i_subscribed);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The row keyed NT_TOPIC is backed by NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM on O+.
                    subscribedTopicPref.setDefaultValue(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM));
                    subscribedTopicPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting(PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM.id());
                            return true;
                        }
                    });
                } else {
                    subscribedTopicPref.setDefaultValue(SettingsFragment.getPreferenceBoolean(activity, "NT_TOPIC"));
                    subscribedTopicPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            subscribedTopicPref.setDefaultValue(newValue);
                            return true;
                        }
                    });
                }

                alsoNotifyCategory.addPreference(subscribedTopicPref);
            }

            // Third category, three more pairs: NT_NEW_USER with NEW_USER, NT_PENDING_USER with
            // PENDING_USER, and NT_PENDING_POST with PENDING_POST_OR_TOPIC. onResume enables or
            // disables it together with the first two categories.
            if (improveCategory == null) {
                improveCategory = new PreferenceCategory(activity);
                improveCategory.setTitle(activity.getString(R.string.push_setting_improve_notification));
                pf.addPreference(improveCategory);
                newUserPref = new CheckBoxPreference(activity);
                newUserPref.setKey("NT_NEW_USER");
                newUserPref.setTitle(R.string.push_setting_new_user);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    newUserPref.setDefaultValue(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.NEW_USER));
                    newUserPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting(PushChannel.NEW_USER.id());
                            return true;
                        }
                    });
                } else {
                    newUserPref.setDefaultValue(SettingsFragment.getPreferenceBoolean(activity, "NT_NEW_USER"));
                    newUserPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            newUserPref.setDefaultValue(newValue);
                            return true;
                        }
                    });
                }

                improveCategory.addPreference(newUserPref);
                pendingUserPref = new CheckBoxPreference(activity);
                pendingUserPref.setKey("NT_PENDING_USER");
                pendingUserPref.setTitle(R.string.push_setting_pending_user);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    pendingUserPref.setDefaultValue(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.PENDING_USER));
                    pendingUserPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting(PushChannel.PENDING_USER.id());
                            return true;
                        }
                    });
                } else {
                    pendingUserPref.setDefaultValue(SettingsFragment.getPreferenceBoolean(activity, "NT_PENDING_USER"));
                    pendingUserPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            pendingUserPref.setDefaultValue(newValue);
                            return true;
                        }
                    });
                }

                improveCategory.addPreference(pendingUserPref);
                pendingPostPref = new CheckBoxPreference(activity);
                pendingPostPref.setKey("NT_PENDING_POST");
                pendingPostPref.setTitle(R.string.push_setting_pending_post);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    pendingPostPref.setDefaultValue(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.PENDING_POST_OR_TOPIC));
                    pendingPostPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting(PushChannel.PENDING_POST_OR_TOPIC.id());
                            return true;
                        }
                    });
                } else {
                    pendingPostPref.setDefaultValue(SettingsFragment.getPreferenceBoolean(activity, "NT_PENDING_POST"));
                    pendingPostPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            pendingPostPref.setDefaultValue(newValue);
                            return true;
                        }
                    });
                }
                improveCategory.addPreference(pendingPostPref);
            }

            // autofollow
            if (autoFollowCategory == null) {
                // The auto-follow rows are plain stored booleans on every release, with no channel
                // behind them. onResume never enables or disables this category.
                autoFollowCategory = new PreferenceCategory(activity);
                autoFollowCategory.setTitle(activity.getString(R.string.auto_subscribe_thread_when_i));
                pf.addPreference(autoFollowCategory);
                Preference newtopic = new CheckBoxPreference(activity);
                newtopic.setTitle(activity.getString(R.string.autofollow_setting_posted_a_new_topic));
                Context context = activity;
                // Read under the same key the row persists to, so an absent AF_TOPIC yields true
                // and the checkbox starts checked.
                boolean autoFollowForumValue = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("AF_TOPIC", true);
                newtopic.setKey("AF_TOPIC");
                newtopic.setDefaultValue(autoFollowForumValue);
                newtopic.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        autoFollowCategory.setDefaultValue(newValue);
                        // Returning true lets the framework persist newValue under the row's
                        // AF_TOPIC key.
                        return true;
                    }
                });
                autoFollowCategory.addPreference(newtopic);
                Preference newpost = new CheckBoxPreference(activity);
                newpost.setTitle(activity.getString(R.string.autofollow_setting_posted_a_new_reply));
                // The local is reused for each auto-follow key in turn. AF_POST also falls back to
                // true when it is absent.
                autoFollowForumValue = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("AF_POST", true);
                newpost.setKey("AF_POST");
                newpost.setDefaultValue(autoFollowForumValue);
                newpost.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        autoFollowCategory.setDefaultValue(newValue);
                        return true;
                    }
                });

                autoFollowCategory.addPreference(newpost);
                Preference like = new CheckBoxPreference(activity);
                like.setTitle(activity.getString(R.string.autofollow_setting_liked_a_post));
                // AF_LIKE follows the same rule: the starting value is the stored boolean, or true
                // if the key is missing.
                autoFollowForumValue = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("AF_LIKE", true);
                like.setKey("AF_LIKE");
                like.setDefaultValue(autoFollowForumValue);
                like.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        autoFollowCategory.setDefaultValue(newValue);
                        return true;
                    }
                });
                autoFollowCategory.addPreference(like);
            }

            // add also notify me on add my post to topic ...
            if (selfNotifyCategory == null) {
                // A single row keyed SelfNotification. Its starting value is read through
                // Prefs.get with true as the fallback, while the row itself persists through the
                // preference manager under the same key.
                selfNotifyCategory = new PreferenceCategory(activity);
                selfNotifyCategory.setTitle(activity.getString(R.string.setting_also));
                pf.addPreference(selfNotifyCategory);

                Preference selfNotifyPref = new CheckBoxPreference(activity);
                selfNotifyPref.setKey("SelfNotification");
                selfNotifyPref.setTitle(R.string.add_my_post_to_you);
                boolean defaultValue = Prefs.get(activity).getBoolean("SelfNotification", true);
                selfNotifyPref.setDefaultValue(defaultValue);
                selfNotifyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        selfNotifyCategory.setDefaultValue(newValue);
                        return true;
                    }
                });
                selfNotifyCategory.addPreference(selfNotifyPref);
            }

            //sound & vibrate setting
            if (alertCategory == null) {
                // Alert settings: sound, vibration and silent hours. Which sound and vibrate rows
                // appear depends on the release.
                alertCategory = new PreferenceCategory(activity);
                alertCategory.setTitle(activity.getString(R.string.alert_settings));
                pf.addPreference(alertCategory);

                // From O on, sound and vibration are channel properties. Both rows therefore only
                // open the Firebase default channel page and store nothing here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Preference soundPreference = new Preference(activity);
                    soundPreference.setTitle(R.string.push_sound);
                    soundPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting("fcm_fallback_notification_channel");
                            return true;
                        }
                    });
                    alertCategory.addPreference(soundPreference);
                } else {
                    // Before O, sound is a stored boolean under NT_SOUND, checked when nothing has
                    // been stored yet.
                    CheckBoxPreference alertSoundCategory = new CheckBoxPreference(activity);
                    alertSoundCategory.setKey("NT_SOUND");
                    alertSoundCategory.setTitle(R.string.push_sound);
                    alertSoundCategory.setDefaultValue(true);
                    alertSoundCategory.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            alertCategory.setDefaultValue(newValue);
                            return true;
                        }
                    });
                    alertCategory.addPreference(alertSoundCategory);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Preference preference = new Preference(activity);
                    preference.setTitle(R.string.account_settings_vibrate_when_label);
                    preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            notificationHelper.openChannelSetting("fcm_fallback_notification_channel");
                            return true;
                        }
                    });
                    alertCategory.addPreference(preference);
                } else {
                    // Before O, the vibrate mode is a list preference whose entry labels and
                    // stored values come from two parallel resource arrays.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    ListPreference vibrateWhen = new ListPreference(activity);
                    vibrateWhen.setEntries(ArrayResIds.account_settings_vibrate_when_entries);
                    vibrateWhen.setEntryValues(ArrayResIds.account_settings_vibrate_when_values);
                    // Vibrate mode is stored as a string entry value under melvodex_vibrate_when2,
                    // with "1" when unset.
                    vibrateWhen.setDefaultValue("1");
                    vibrateWhen.setKey("melvodex_vibrate_when2");
                    vibrateWhen.setTitle(R.string.account_settings_vibrate_when_label);
                    vibrateWhen.setDialogTitle(R.string.account_settings_vibrate_when_label);
                    // The value is set explicitly from storage so that getEntry on the next line
                    // can fill the summary immediately, even on first display.
                    vibrateWhen.setValue(preferences.getString("melvodex_vibrate_when2", "1"));
                    // getEntry maps the current value to the label at the same index in the
                    // entries array. With nothing stored, that is the label paired with value 1.
                    vibrateWhen.setSummary(vibrateWhen.getEntry());
                    vibrateWhen.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            ListPreference listPreference = (ListPreference) preference;
                            // The listener runs before the new value is saved, so getEntry would
                            // still return the old label. The summary is looked up instead from
                            // newValue's index in the values array.
                            listPreference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue((String) newValue)]);
                            return true;
                        }
                    });
                    alertCategory.addPreference(vibrateWhen);
                }

                // silent mode
                if (defaultSilentStart == null) {
                    // With no stored times, the silent window runs from midnight to 08:00. The
                    // null checks keep any defaults another instance has already set.
                    defaultSilentStart = "00:00";
                }

                if (defaultSilentEnd == null) {
                    defaultSilentEnd = "08:00";
                }

                if (silentTimeRange == null) {
                    // Built once from the two defaults; with both unset earlier, the text is 00:00
                    // ~ 08:00.
                    silentTimeRange = defaultSilentStart + " ~ " + defaultSilentEnd;
                }

                SharedPreferences defaultSharedPreferences = PreferenceManager.
                        getDefaultSharedPreferences(activity);

                silentModePref = new CheckBoxPreference(activity);
                silentModePref.setKey("melvodex_silentmode_2");
                // Checked when nothing is stored, so silent hours are on until the user clears the
                // box.
                silentModePref.setDefaultValue(true);
                silentModePref.setTitle(R.string.SETTING_SILENT_MODE);
                // The summary prefers a stored time_scope string and otherwise falls back to the
                // range text. The two time pickers below write only the row summaries and
                // silent_begin and silent_end, never time_scope.
                silentModePref.setSummary(defaultSharedPreferences.getString("time_scope", silentTimeRange));

                silentModePref.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            public boolean onPreferenceChange(
                                    Preference preference, Object newValue) {
                                // newValue carries the state being applied. The checkbox still
                                // holds its old state while this runs, so isChecked would give the
                                // wrong answer here.
                                boolean isChecked = (boolean) newValue;
                                if (isChecked) {
                                    startTimePref.setEnabled(true);
                                    endTimePref.setEnabled(true);
                                    try {
                                        // Example: with a window of 22:00 to 06:00 and a snapshot
                                        // of 23:30, end is not after start, so isBetween takes the
                                        // wrap-around branch and 23:30 after 22:00 yields true.
                                        // The flag is set without the checkbox test that
                                        // isSilentMode adds, because newValue is already known to
                                        // be true.
                                        if (isBetween(getTime(formatTime()),
                                                getTime(PreferenceManager.getDefaultSharedPreferences(
                                                        activity).getString("silent_begin", defaultSilentStart)),
                                                getTime(PreferenceManager.getDefaultSharedPreferences(
                                                        activity).getString("silent_end", defaultSilentEnd)))) {
                                            PreferenceManager.getDefaultSharedPreferences(
                                                    activity).edit().putBoolean("isInSilentMode", true).apply();
                                        } else {
                                            PreferenceManager.getDefaultSharedPreferences(
                                                    activity).edit().putBoolean("isInSilentMode", false).apply();
                                        }
                                    } catch (ParseException e) {
                                        // Reached only when a stored time does not parse as HH:mm.
                                        // isInSilentMode then keeps its previous value, and the
                                        // change is still accepted.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Turning silent mode off disables both time rows and clears
                                    // isInSilentMode, whatever the window is.
                                    startTimePref.setEnabled(false);
                                    endTimePref.setEnabled(false);
                                    PreferenceManager.getDefaultSharedPreferences(
                                            activity).edit().putBoolean("isInSilentMode", false).apply();
                                }

                                return true;
                            }
                        });

                alertCategory.addPreference(silentModePref);

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

                // The summary shows the stored silent_begin, or 00:00 when none is stored. A click
                // opens a 24-hour picker set to the constructor-time snapshot, not to the stored
                // start.
                startTimePref = new Preference(activity);
                startTimePref.setTitle(getString(R.string.start_time));
                startTimePref.setKey("silent_mode_start_time");

                String startTime = sharedPreferences.getString("silent_begin", "00:00");
                startTimePref.setSummary(startTime);
                startTimePref.setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {
                            public boolean onPreferenceClick(Preference preference) {
                                TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                                        new TimePickerDialog.OnTimeSetListener() {
                                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                String timeText;
                                                // Pads hour and minute to two digits so the text
                                                // matches the HH:mm format getTime parses: 7 and 5
                                                // give 07:05, 14 and 30 give 14:30.
                                                if (hourOfDay >= 10) {
                                                    if (minute >= 10) {
                                                        timeText = hourOfDay + ":" + minute;
                                                    } else {
                                                        timeText = hourOfDay + ":" + "0" + minute;
                                                    }
                                                } else {
                                                    if (minute >= 10) {
                                                        timeText = "0" + hourOfDay + ":" + minute;
                                                    } else {
                                                        timeText = "0" + hourOfDay
                                                                + ":" + "0" + minute;
                                                    }
                                                }
                                                startTimePref.setSummary(timeText);
                                                SharedPreferences.Editor editor =
                                                        sharedPreferences.edit();
                                                // The new start is saved before the check. The check
                                                // reads silent_end from storage but takes the start
                                                // directly from timeText.
                                                editor.putString("silent_begin", timeText);
                                                editor.apply();
                                                try {
                                                    // isSilentMode also requires the checkbox to be
                                                    // checked, so isInSilentMode becomes true only when
                                                    // the snapshot time lies in the window and silent
                                                    // mode is on.
                                                    if (isSilentMode(getTime(timeText),
                                                            getTime(PreferenceManager
                                                                    .getDefaultSharedPreferences(activity)
                                                                    .getString("silent_end", defaultSilentEnd)),
                                                            silentModePref)) {
                                                        PreferenceManager.getDefaultSharedPreferences(
                                                                activity).edit().putBoolean("isInSilentMode", true).apply();
                                                    } else {
                                                        PreferenceManager.getDefaultSharedPreferences(
                                                                activity).edit().putBoolean("isInSilentMode", false).apply();
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                        }, currentHour, currentMinute, true);
                                timePickerDialog.setTitle("Set start time");
                                timePickerDialog.show();
                                return true;
                            }
                        });

                alertCategory.addPreference(startTimePref);

                endTimePref = new Preference(activity);
                endTimePref.setTitle(getString(R.string.end_time));
                endTimePref.setKey("silent_mode_end_time");

                // The end summary falls back to 08:00, matching defaultSilentEnd.
                String endTime = sharedPreferences.getString("silent_end", "08:00");
                endTimePref.setSummary(endTime);

                endTimePref.setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {
                            public boolean onPreferenceClick(Preference preference) {
                                TimePickerDialog timePickerDlg = new TimePickerDialog(activity,
                                        new TimePickerDialog.OnTimeSetListener() {
                                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                String timeText;
                                                // Same padding as the start picker with the branches
                                                // inverted. For example, 8 and 0 give 08:00, and 23
                                                // and 45 give 23:45.
                                                if (hourOfDay < 10) {
                                                    if (minute < 10) {
                                                        timeText = "0" + hourOfDay + ":" + "0" + minute;
                                                    } else {
                                                        timeText = "0" + hourOfDay + ":" + minute;
                                                    }
                                                } else {
                                                    if (minute < 10) {
                                                        timeText = hourOfDay + ":" + "0" + minute;
                                                    } else {
                                                        timeText = hourOfDay + ":" + minute;
                                                    }
                                                }
                                                endTimePref.setSummary(timeText);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                // Saved before the check, like the start handler.
                                                // Here the new end comes from timeText and the start
                                                // from silent_begin, falling back to
                                                // defaultSilentStart.
                                                editor.putString("silent_end", timeText);
                                                editor.apply();
                                                try {
                                                    if (isSilentMode(getTime(PreferenceManager
                                                                    .getDefaultSharedPreferences(activity)
                                                                    .getString("silent_begin", defaultSilentStart)),
                                                            getTime(timeText), silentModePref)) {
                                                        PreferenceManager.getDefaultSharedPreferences(
                                                                activity).edit().putBoolean("isInSilentMode", true).apply();
                                                    } else {
                                                        PreferenceManager.getDefaultSharedPreferences(
                                                                activity).edit().putBoolean("isInSilentMode", false).apply();
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, currentHour, currentMinute, true);
                                timePickerDlg.setTitle("Set end time");
                                timePickerDlg.show();
                                return true;
                            }
                        });
                alertCategory.addPreference(endTimePref);

                // Dependency.
                if (silentModePref.isChecked()) {
                    // Sets the starting enablement of the time rows from the checkbox, matching
                    // what its change listener does on later toggles.
                    startTimePref.setEnabled(true);
                    endTimePref.setEnabled(true);
                } else {
                    startTimePref.setEnabled(false);
                    endTimePref.setEnabled(false);
                }
            }

            if (networkStatusCategory == null) {
                // Read-only status rows. Their summaries are computed once here and are not
                // refreshed in onResume.
                networkStatusCategory = new PreferenceCategory(activity);
                networkStatusCategory.setTitle(activity.getString(R.string.notification_push_setting_network_status));
                pf.addPreference(networkStatusCategory);

                Preference gcmPreference = new Preference(activity);
                int code;
                try {
                    // Any exception from the availability check is treated as unavailable by
                    // substituting a code other than SUCCESS.
                    code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 9;
                }
                // Only ConnectionResult.SUCCESS counts as installed; every other code shows the
                // not-installed message.
                String messgae = code == ConnectionResult.SUCCESS ?
                        getString(R.string.notification_google_server_installed) :
                        getString(R.string.notification_google_server_not_install);
                gcmPreference.setTitle(activity.getString(R.string.notification_push_setting_google_play_service));
                gcmPreference.setSummary(messgae);
                networkStatusCategory.addPreference(gcmPreference);

                pushTokenPref = new Preference(activity);
                pushTokenPref.setTitle(activity.getString(R.string.notification_push_token));
                // A missing key yields the empty default, which shows the missing-token message;
                // any other stored token shows the OK status.
                String token = Prefs.get(activity).getString("firebase_push_token", "");
                if (!StringUtil.isEmpty(token)) {
                    pushTokenPref.setSummary(activity.getString(R.string.notification_push_setting_status_ok));
                } else {
                    pushTokenPref.setSummary(activity.getString(R.string.notification_push_setting_missing_push_token));
                }
                networkStatusCategory.addPreference(pushTokenPref);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Rereads the app-wide notification switch on every return, since the user may have
        // changed it in system settings while away.
        boolean notifEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        // Only the three channel-backed categories follow the switch. Auto-follow, self-notify,
        // alert and status rows are not changed here.
        if (notifyMeCategory != null) {
            notifyMeCategory.setEnabled(notifEnabled);
        }
        if (alsoNotifyCategory != null) {
            alsoNotifyCategory.setEnabled(notifEnabled);
        }
        if (improveCategory != null) {
            improveCategory.setEnabled(notifEnabled);
        }

        int resumeBannerSet = notifEnabled ? R.string.app_notification_enabled
                                           : R.string.app_notification_disabled;
        // The message and the seen-flag key both depend on the switch, so the enabled and disabled
        // states each have their own flag.
        String flag = notifEnabled ? "settings_already_see_disable_app_push_tip"
                                   : "settings_already_see_enable_app_push_tip";
        // The dialog appears whenever the stored boolean under the chosen key is false or absent.
        // The dismiss listener receives that key and 1.
        boolean shoudShownLaunchBanner = !Prefs.getBooleanValueForKey(activity, flag, false);
        if(shoudShownLaunchBanner) {
            final androidx.appcompat.app.AlertDialog.Builder build = new androidx.appcompat.app.AlertDialog.Builder(activity);
            build.setMessage(resumeBannerSet);
            build.setOnDismissListener(new PrefUpdateOnDismissListener(this, flag, 1));
            build.setPositiveButton(R.string.Okay, new DismissClickListener(14));
            build.create().show();
        }

        // On O+, each channel-backed box is re-checked against its channel, which picks up changes
        // made on a system page opened by a row click.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            if (followPref != null)
                followPref.setChecked(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.FOLLOW));

            if (pmPref != null)
                pmPref.setChecked(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.PM_OR_CONV));

            if (likePref != null)
                likePref.setChecked(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.LIKE_OR_THANK));

            if (quotePref != null)
                quotePref.setChecked(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.QUOTE));

            if (mentionPref != null)
                mentionPref.setChecked(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.MENTION));

            if (awardPref != null)
                awardPref.setChecked(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.AWARD));

            if (subscribedPostPref != null)
                subscribedPostPref.setChecked(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.SUBSCRIBE_TOPIC));

            if (subscribedTopicPref != null)
                subscribedTopicPref.setChecked(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM));

            if (newUserPref != null)
                newUserPref.setChecked(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.NEW_USER));

            if (pendingUserPref != null)
                pendingUserPref.setChecked(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.PENDING_USER));

            if (pendingPostPref != null)
                pendingPostPref.setChecked(PushChannelManager.isChannelEnabled(activity, notificationManager, PushChannel.PENDING_POST_OR_TOPIC));
        }

        if (notificationManager != null) {
            // Runs on every resume on all releases, as long as the manager exists, after the
            // checkboxes have been synced.
            PushChannelManager.cleanupChannels(notificationManager);
        }
    }

    public final String formatTime() {
        // Formats the constructor-time snapshot as HH:mm in the default time zone, for example
        // 09:05. Repeated calls on one instance return the same text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(calendar.getTime());
    }

    // Check if current time is silent time or not.
    private boolean isSilentMode(Date startTime, Date endTime,
                                 CheckBoxPreference silentModePref) throws ParseException {

        String currentHourTime;
        Date currentTime;

        // Compares the snapshot time with the given window via isBetween, then requires the passed
        // checkbox to be checked. Example: window 00:00 to 08:00 and snapshot 03:10 give true with
        // the box checked and false with it unchecked.
        currentHourTime = formatTime();
        // Round-trips through text so the time lands on the same parse date as the window bounds.
        // The Date comparison then depends only on hour and minute.
        currentTime = getTime(currentHourTime);

        boolean silent = isBetween(currentTime, startTime, endTime);

        if (silent && silentModePref.isChecked()) {
            return true;
        } else {
            return false;
        }
    }

    // Check whether current time belongs to the time period or not.
    private boolean isBetween(Date targetDate, Date startDate, Date endDate) {
        // All three Calendars come from parsed HH:mm text, so they differ only in hour and minute.
        // Comparisons are strict, so a time equal to either bound counts as outside.
        java.util.Calendar target = java.util.Calendar.getInstance();
        target.setTime(targetDate);

        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTime(startDate);

        java.util.Calendar end = java.util.Calendar.getInstance();
        end.setTime(endDate);

        // When end is after start, the window lies within one day and the target must fall
        // strictly between the bounds. Otherwise the window wraps past midnight and the target
        // need only be after start or before end. Example: 22:00 to 06:00 gives true for 23:00 and
        // 05:00 and false for 12:00. Equal bounds take the wrap branch, which is true for every
        // time except that bound.
        boolean between = (end.after(start)) ? (target.after(start) &&
                target.before(end)) : (target.after(start) || target.before(end));

        return between;
    }

    //Get Date from the given string.
    private Date getTime(String s) throws ParseException {
        // Parses HH:mm onto SimpleDateFormat's base date in the default time zone, so results
        // differ only in hour and minute. Text that does not match throws ParseException, which
        // every caller catches.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.parse(s);
    }
}
