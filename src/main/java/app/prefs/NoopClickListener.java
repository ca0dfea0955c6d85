/*
 * Ignores preference clicks; returning false leaves the default click handling in place.
 */
package app.prefs;

import android.preference.Preference;

public final class NoopClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

}
