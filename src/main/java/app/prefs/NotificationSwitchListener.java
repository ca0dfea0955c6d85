/*
 * Handles a switch change on the push settings screen, choosing the action by the integer type
 * fixed at construction. The new value arrives as a Boolean and is turned into 1 or 0. Most types
 * pass that flag with a setting name to the owner's notificationHelper. One type sends it to the
 * server as a request, one only enables or disables the owner's two time preferences, and one
 * writes a local preference. Every branch returns true.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;

public final class NotificationSwitchListener
    implements Preference.OnPreferenceChangeListener
{
    /**
     * Selects the branch in onPreferenceChange. Values 0 to 15 have their own cases, and any other
     * value falls to the default.
     */
    public final int type;
    public final AppPushSettingsFragment owner;

    public NotificationSwitchListener(AppPushSettingsFragment pushSettings, int key) {
        type = key;
        owner = pushSettings;
    }

    /**
     * Returning true lets the framework keep the new checked state. The value must be a Boolean:
     * the casts throw ClassCastException for other types, and unboxing null throws
     * NullPointerException.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        AppPushSettingsFragment owner = this.owner;
        switch (type) {
            case 0:
                String defaultSilentStart = AppPushSettingsFragment.defaultSilentStart;
                // Example: a switch turned on gives 1, so the request built below carries
                // SelfNotification set to 1.
                int selfNotification = (Boolean) value ? 1 : 0;
                String auAddSetting = DirectoryUrlUtil.getAuAddSetting(owner.activity, "SelfNotification", selfNotification);
                // The built URL is sent through BaseGetAction with a null callback, so the result
                // of the request is not handled here.
                BaseGetAction.doAction(owner.activity, auAddSetting, null);
                return true;
            case 1:
                String defaultSilentStart2 = AppPushSettingsFragment.defaultSilentStart;
                int topicChecked = (Boolean) value ? 1 : 0;
                // Same pattern as the cases below: the 1 or 0 flag and a setting name go to
                // notificationHelper, which decides how the change is stored or sent.
                owner.notificationHelper.updateSetting(topicChecked, "NT_TOPIC");
                return true;
            case 2:
                String defaultSilentStart3 = AppPushSettingsFragment.defaultSilentStart;
                owner.notificationHelper.updateSetting((Boolean) value ? 1 : 0, "NT_NEW_USER");
                return true;
            case 3:
                String defaultSilentStart4 = AppPushSettingsFragment.defaultSilentStart;
                owner.notificationHelper.updateSetting((Boolean) value ? 1 : 0, "NT_PENDING_USER");
                return true;
            case 4:
                String defaultSilentStart5 = AppPushSettingsFragment.defaultSilentStart;
                owner.notificationHelper.updateSetting((Boolean) value ? 1 : 0, "NT_PENDING_POST");
                return true;
            case 5:
                String defaultSilentStart6 = AppPushSettingsFragment.defaultSilentStart;
                owner.notificationHelper.updateSetting((Boolean) value ? 1 : 0, "AF_POST");
                return true;
            case 6:
                String defaultSilentStart7 = AppPushSettingsFragment.defaultSilentStart;
                owner.notificationHelper.updateSetting((Boolean) value ? 1 : 0, "AF_LIKE");
                return true;
            case 7:
                // enable or disable the silent time pickers
                String defaultSilentStart8 = AppPushSettingsFragment.defaultSilentStart;
                if ((Boolean) value) {
                    owner.startTimePref.setEnabled(true);
                    owner.endTimePref.setEnabled(true);
                } else {
                    owner.startTimePref.setEnabled(false);
                    owner.endTimePref.setEnabled(false);
                }
                // Nothing is stored here; returning true leaves saving the switch's own state to
                // the framework.
                return true;
            case 8:
                // Type 8 uses the name NotificationFollow rather than a name with an NT_ or AF_
                // prefix.
                int followChecked = (Boolean) value ? 1 : 0;
                owner.notificationHelper.updateSetting(followChecked, "NotificationFollow");
                return true;
            case 9:
                // Sound is local only: it is kept in Prefs under "melvodex_sound" and not sent to
                // the server.
                SharedPreferences.Editor editor = Prefs.get(owner.activity).edit();
                editor.putBoolean("melvodex_sound", (Boolean) value);
                editor.apply();
                return true;
            case 10:
                String defaultSilentStart10 = AppPushSettingsFragment.defaultSilentStart;
                owner.notificationHelper.updateSetting((Boolean) value ? 1 : 0, "AF_TOPIC");
                return true;
            case 11:
                String defaultSilentStart11 = AppPushSettingsFragment.defaultSilentStart;
                owner.notificationHelper.updateSetting((Boolean) value ? 1 : 0, "NT_PM");
                return true;
            case 12:
                String defaultSilentStart12 = AppPushSettingsFragment.defaultSilentStart;
                owner.notificationHelper.updateSetting((Boolean) value ? 1 : 0, "NT_LIKE");
                return true;
            case 13:
                String defaultSilentStart13 = AppPushSettingsFragment.defaultSilentStart;
                owner.notificationHelper.updateSetting((Boolean) value ? 1 : 0, "NT_QUOTE");
                return true;
            case 14:
                String defaultSilentStart14 = AppPushSettingsFragment.defaultSilentStart;
                owner.notificationHelper.updateSetting((Boolean) value ? 1 : 0, "NT_TAG");
                return true;
            case 15:
                String defaultSilentStart15 = AppPushSettingsFragment.defaultSilentStart;
                owner.notificationHelper.updateSetting((Boolean) value ? 1 : 0, "NT_AWARD");
                return true;
            // Any type not listed, including negatives and values above 15, maps to NT_POST.
            default:
                String defaultSilentStart16 = AppPushSettingsFragment.defaultSilentStart;
                int checked = (Boolean) value ? 1 : 0;
                owner.notificationHelper.updateSetting(checked, "NT_POST");
                return true;
        }
    }
}
