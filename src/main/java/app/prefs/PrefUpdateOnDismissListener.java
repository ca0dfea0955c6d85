package app.prefs;

import android.content.DialogInterface;
import android.preference.PreferenceFragment;

import com.melvodex.base.cache.pref.Prefs;

public final class PrefUpdateOnDismissListener implements DialogInterface.OnDismissListener {

    public final PreferenceFragment fragment;
    public final String prefKey;
    public final int mode;

    public PrefUpdateOnDismissListener(PreferenceFragment fragment, String prefKey, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.prefKey = prefKey;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0:
                Prefs.updateBooleanValueForKey(((PushSettingsFragment) fragment).activity, true, prefKey);
                break;
            default:
                Prefs.updateBooleanValueForKey(((AppPushSettingsFragment) fragment).activity, true, prefKey);
                break;
        }
    }
}
