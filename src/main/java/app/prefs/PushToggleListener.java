/*
 * Handles a flip of the per-forum push switch. It records the choice on the fragment and on its
 * remote PushSetting, retitles the switch, sets the top, bottom and blog categories' enabled state
 * to match, and persists the flag. The fragment reads that flag again in onResume through
 * isPushEnabled, and onStop sends the edited PushSetting.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.melvodex.base.config.PushSetting;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.localization.R;

import adapter.ImageClickListener;

public final class PushToggleListener implements Preference.OnPreferenceChangeListener {
    public final PushSettingsFragment fragment;

    public PushToggleListener(PushSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PushSettingsFragment fragment = this.fragment;
        fragment.pushEnabled = ParserUtil.optBoolean(newValue);
        // The boolean is turned into an int for the remote setting. If pushSetting was never set,
        // it stays null and only local state changes.
        int result = ParserUtil.optInteger(fragment.pushEnabled);
        PushSetting pushSetting = fragment.pushSetting;
        if (pushSetting != null) {
            pushSetting.setPushsetting_forum(result);
        }
        if (fragment.pushEnabled) {
            fragment.pushSwitch.setTitle(fragment.activity.getString(R.string.push_on));
        } else {
            fragment.pushSwitch.setTitle(fragment.activity.getString(R.string.push_off));
        }
        fragment.topCategory.setEnabled(fragment.pushEnabled);
        fragment.bottomCategory.setEnabled(fragment.pushEnabled);
        fragment.blogCategory.setEnabled(fragment.pushEnabled);
        SharedPreferences.Editor editor = fragment.prefs.edit();
        StringBuilder builder = new StringBuilder();
        int forumIntId = PushSettingsFragment.forumId;
        // The value is written under the key built from the static forum id and the
        // pushsetting_forum suffix, which is the key isPushEnabled reads. commit writes
        // synchronously, so the new value is already stored when this returns.
        editor.putBoolean(androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.appendNumberAndSuffix(forumIntId, "pushsetting_forum", builder), fragment.pushEnabled);
        editor.commit();
        ImageClickListener pushSettingsCache = fragment.settingsHelper;
        String str = fragment.userId;
        pushSettingsCache.getClass();
        // Returning true lets the switch keep its new checked state.
        return true;
    }
}
