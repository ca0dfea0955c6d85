/*
 * Routes a preference click by a mode number fixed at construction. Modes 0 and 1 treat the
 * fragment as a ChannelHolderFragment and open the app's system notification settings with its
 * context. Any other mode treats it as a FeedSettingsFragment and asks the user to confirm an
 * unfollow. The fragment must be of the type the mode expects, or the cast throws
 * ClassCastException. Each path returns true, marking the click as handled.
 */
package app.prefs;

import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.melvodex.localization.R;

import java.util.List;

import app.feed.DialogActionHandler;
import app.sidemenu.DialogDismissListener;
import push.PushChannelDefaults;
import push.PushChannelManager;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int type;
    public final PreferenceFragment fragment;

    public PreferenceClickListener(PreferenceFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        PreferenceFragment preferenceFragment = this.fragment;
        switch (this.type) {
            case 0: {
                List list = PushChannelDefaults.defaultChannels;
                PushChannelManager.openAppNotificationSettings(((ChannelHolderFragment) preferenceFragment).context);
                return true;
            }
            case 1: {
                List list = PushChannelDefaults.defaultChannels;
                PushChannelManager.openAppNotificationSettings(((ChannelHolderFragment) preferenceFragment).context);
                return true;
            }
            default: {
                int initialMode = FeedSettingsFragment.INITIAL_MODE;
                FeedSettingsFragment feedSettingsFragment = (FeedSettingsFragment) preferenceFragment;
                AlertDialog.Builder builder = new AlertDialog.Builder(feedSettingsFragment.activity);
                // The title stays empty when there is nothing to name: an interest page with no
                // tag, or a forum page with no forum. Otherwise it is the unfollow text, a space,
                // then the tag's display text or the forum name.
                String title = "";
                if (feedSettingsFragment.isInterest) {
                    if (feedSettingsFragment.interestTag != null) {
                        title = feedSettingsFragment.activity.getString(R.string.feedcard_dialog_unfollow) + " " + feedSettingsFragment.interestTag.getTagDisplay();
                    }
                } else if (feedSettingsFragment.forum != null) {
                    title = feedSettingsFragment.activity.getString(R.string.feedcard_dialog_unfollow) + " " + feedSettingsFragment.forum.getName();
                }
                builder.setTitle(title);
                // Yes hands the fragment to DialogActionHandler with code 14, and no gets a
                // DialogDismissListener with code 11; the dialog itself changes nothing.
                builder.setPositiveButton(feedSettingsFragment.activity.getString(R.string.yes), new DialogActionHandler(feedSettingsFragment, 14));
                builder.setNegativeButton(feedSettingsFragment.activity.getString(R.string.no), new DialogDismissListener(11));
                builder.show();
                return true;
            }
        }
    }
}
