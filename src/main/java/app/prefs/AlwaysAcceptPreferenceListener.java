/*
 * Preference change listener that accepts every new value, whatever mode it was built with, so the
 * preference stores whatever the user picked.
 */
package app.prefs;

import android.preference.Preference;

public final class AlwaysAcceptPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final int mode;

    public AlwaysAcceptPreferenceListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
