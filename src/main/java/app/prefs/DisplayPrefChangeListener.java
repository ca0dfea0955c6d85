/*
 * Reacts to display preference changes, with the action chosen by kind. Kinds 0 to 2 each pass one
 * named on/off setting to BaseGetAction.doAction, using a URL built by getAuAddSetting. Any other
 * kind shows the new value as the summary and then hides the soft keyboard.
 */
package app.prefs;

import android.os.Handler;
import android.preference.Preference;

import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;

public final class DisplayPrefChangeListener implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final SettingsFragment owner;

    public DisplayPrefChangeListener(SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.owner = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        switch (this.kind) {
            case 0:
                // The boolean becomes 1 for true and 0 for false. The three cases differ only in
                // the setting name, and each returns true so the preference keeps the new value.
                BaseGetAction.doAction(this.owner.activity, DirectoryUrlUtil.getAuAddSetting(this.owner.activity, "ShowImagePreview", (boolean) newValue ? 1 : 0), null);
                return true;
            case 1:
                BaseGetAction.doAction(this.owner.activity, DirectoryUrlUtil.getAuAddSetting(this.owner.activity, "ShowUserAvatar", (boolean) newValue ? 1 : 0), null);
                return true;
            case 2:
                BaseGetAction.doAction(this.owner.activity, DirectoryUrlUtil.getAuAddSetting(this.owner.activity, "ShowContentPreview", (boolean) newValue ? 1 : 0), null);
                return true;
            default:
                int i = SettingsFragment.defaultMode;
                preference.setSummary(newValue.toString());
                // A Handler made here posts to the calling thread's looper, so the keyboard is
                // hidden after this callback has returned rather than during it.
                new Handler().post(new HideKeyboardRunnable(this.owner, 0));
                return true;
        }
    }

}
