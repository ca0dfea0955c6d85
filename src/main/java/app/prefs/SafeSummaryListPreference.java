/*
 * Gives a list preference whose getSummary never throws. It hides the entries while ListPreference
 * builds the summary, restores them afterwards, and returns an empty string if anything fails.
 */
package app.prefs;

import android.content.Context;
import android.preference.ListPreference;

public final class SafeSummaryListPreference extends ListPreference {

    public SafeSummaryListPreference(Context context) {
        super(context);
    }

    @Override
    public CharSequence getSummary() {
        try {
            CharSequence[] entries = getEntries();
            // The finally block puts the entries back even when super.getSummary throws, so the
            // list itself stays intact.
            setEntries(null);
            try {
                return super.getSummary();
            } finally {
                setEntries(entries);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
