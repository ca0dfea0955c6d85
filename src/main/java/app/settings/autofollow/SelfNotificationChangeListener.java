/*
 * Reports a change to the self-notification checkbox by building a settings request for it and
 * sending it through BaseGetAction.
 */
package app.settings.autofollow;

import android.preference.Preference;

import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;

public final class SelfNotificationChangeListener implements Preference.OnPreferenceChangeListener {
    public final AutoFollowSettingsFragment fragment;

    public SelfNotificationChangeListener(AutoFollowSettingsFragment autoFollowSettingsFragment) {
        this.fragment = autoFollowSettingsFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // Checked becomes 1 and unchecked 0, matching the encoding used by
        // AutoFollowChangeListener.
        int booleanValue = ((Boolean) obj).booleanValue() ? 1 : 0;
        AutoFollowSettingsFragment autoFollowSettingsFragment = this.fragment;
        // The request is built from the fragment's activity, the key SelfNotification and the 1 or
        // 0 value.
        String auAddSetting = DirectoryUrlUtil.getAuAddSetting(autoFollowSettingsFragment.activity, "SelfNotification", booleanValue);
        BaseGetAction.doAction(autoFollowSettingsFragment.activity, auAddSetting, null);
        // Returns true without waiting for the request, so the checkbox keeps its new value even
        // if sending fails.
        return true;
    }
}
