/*
 * Turns a checkbox change on the auto-follow screen into a call that records the new setting under
 * one of three keys, chosen by the type given at construction.
 */
package app.settings.autofollow;

import android.preference.Preference;

public final class AutoFollowChangeListener implements Preference.OnPreferenceChangeListener {
    public final int type;
    public final AutoFollowSettingsFragment fragment;

    public AutoFollowChangeListener(AutoFollowSettingsFragment autoFollowSettingsFragment, int i) {
        this.type = i;
        this.fragment = autoFollowSettingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // The new value arrives as a Boolean and is passed on as 1 for checked or 0 for unchecked.
        int booleanValue = ((Boolean) obj).booleanValue() ? 1 : 0;
        switch (this.type) {
            case 0:
                this.fragment.pushSettingManager.setRecommendTopic(booleanValue, "AF_TOPIC");
                return true;
            case 1:
                this.fragment.pushSettingManager.setRecommendTopic(booleanValue, "AF_POST");
                return true;
            // Any type other than 0 or 1 falls here, so type 2 and all larger values go to
            // AF_LIKE.
            default:
                this.fragment.pushSettingManager.setRecommendTopic(booleanValue, "AF_LIKE");
                return true;
        }
    }
}
