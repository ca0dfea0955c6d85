/*
 * Turns a click on a push notification preference row into a jump to the matching system
 * notification settings. Each instance is built for one row with a fixed type code. On click, the
 * code picks a PushChannel and hands it with the fragment's activity to
 * PushChannelManager.openChannelSettings, while codes 9 and 10 call openAppNotificationSettings
 * instead. The activity is read from the fragment at click time, not when the listener is
 * constructed.
 */
package app.prefs;

import android.preference.Preference;

import com.syledor.tapatalkpro.push.PushChannel;

import java.util.List;

import push.PushChannelDefaults;
import push.PushChannelManager;

/**
 * PushClickListener - Listens for clicks on the push notification preference rows.
 *
 * Each click opens the settings of the push channel that belongs to the row;
 * two rows open the general notification settings instead.
 */
public final class PushClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Row code given by the fragment when it creates the listener; 0 to 11 select a fixed target,
     * and any other value, such as 12 or -1, falls to the default branch.
     */
    public final int type;
    /**
     * Owning fragment; only its activity field is used, as the context passed to
     * PushChannelManager.
     */
    public final AppPushSettingsFragment fragment;

    public PushClickListener(AppPushSettingsFragment pushSettings, int i) {
        this.type = i;
        this.fragment = pushSettings;
    }

    /**
     * Every branch returns true, which tells the preference framework that the click was handled.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.type) {
            case 0:
                List list = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(this.fragment.activity, PushChannel.LIKE_OR_THANK);
                return true;
            case 1:
                List list2 = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(this.fragment.activity, PushChannel.QUOTE);
                return true;
            case 2:
                List list3 = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(this.fragment.activity, PushChannel.MENTION);
                return true;
            case 3:
                List list4 = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(this.fragment.activity, PushChannel.AWARD);
                return true;
            case 4:
                List list5 = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(this.fragment.activity, PushChannel.NEW_USER);
                return true;
            case 5:
                List list6 = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(this.fragment.activity, PushChannel.PENDING_USER);
                return true;
            case 6:
                List list7 = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(this.fragment.activity, PushChannel.PENDING_POST_OR_TOPIC);
                return true;
            case 7:
                List list8 = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(this.fragment.activity, PushChannel.SUBSCRIBE_TOPIC);
                return true;
            case 8:
                List list9 = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(this.fragment.activity, PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM);
                return true;
            case 9:
                List list10 = PushChannelDefaults.defaultChannels;
                // Codes 9 and 10 share this target, the app-wide notification settings rather than
                // a single channel.
                PushChannelManager.openAppNotificationSettings(this.fragment.activity);
                return true;
            case 10:
                List list11 = PushChannelDefaults.defaultChannels;
                PushChannelManager.openAppNotificationSettings(this.fragment.activity);
                return true;
            case 11:
                List list12 = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(this.fragment.activity, PushChannel.FOLLOW);
                return true;
            default:
                // Reached by 12 and by any unlisted code, for example a negative one, so an
                // unknown code still opens a channel, PM_OR_CONV, instead of doing nothing.
                List list13 = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(this.fragment.activity, PushChannel.PM_OR_CONV);
                return true;
        }
    }
}
