/*
 * Opens the system settings page for one notification channel when a push checkbox is clicked.
 * PushSettingsFragment attaches this listener only on Android O and later. There each checkbox
 * mirrors a channel's state, so the user changes the channel in system settings and the fragment
 * reads it back in onResume. The index, fixed at construction, picks the channel, and every click
 * returns true.
 */
package app.prefs;

import android.preference.Preference;

import com.syledor.tapatalkpro.push.PushChannel;

import java.util.List;

import push.PushChannelDefaults;
import push.PushChannelManager;

public final class PushChannelClickListener implements Preference.OnPreferenceClickListener {
    public final int channelIndex;
    public final PushSettingsFragment fragment;

    public PushChannelClickListener(PushSettingsFragment fragment, int channelIndex) {
        this.channelIndex = channelIndex;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        PushSettingsFragment fragment = this.fragment;
        // Indexes 0 to 4 map to PM_OR_CONV, LIKE_OR_THANK, QUOTE, MENTION and SUBSCRIBE_TOPIC. Any
        // other index opens NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM, including the 5 that the fragment
        // passes for its new-topic box.
        switch (this.channelIndex) {
            case 0:
            {
                List list = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(fragment.activity, PushChannel.PM_OR_CONV);
                return true;
            }
            case 1:
            {
                List list = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(fragment.activity, PushChannel.LIKE_OR_THANK);
                return true;
            }
            case 2:
            {
                List list = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(fragment.activity, PushChannel.QUOTE);
                return true;
            }
            case 3:
            {
                List list = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(fragment.activity, PushChannel.MENTION);
                return true;
            }
            case 4:
            {
                List list = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(fragment.activity, PushChannel.SUBSCRIBE_TOPIC);
                return true;
            }
            default:
            {
                List list = PushChannelDefaults.defaultChannels;
                PushChannelManager.openChannelSettings(fragment.activity, PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM);
                return true;
            }
        }
    }
}
