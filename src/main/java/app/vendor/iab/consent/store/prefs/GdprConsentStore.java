package app.vendor.iab.consent.store.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import com.syledor.tapatalkpro.gdpr.cmpconsenttool.model.SubjectToGdpr;

/**
 * The IAB consent values in the default shared preferences, under the keys the IAB CMP spec names
 * (the consent tool writes the parsed consents next to them).
 */
public final class GdprConsentStore {
    public static final String SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";
    public static final String CONSENT_STRING = "IABConsent_ConsentString";

    private GdprConsentStore() {
    }

    /** Stored as the value's string ("-1", "0" or "1"); null removes it. */
    public static void saveSubjectToGdpr(Context context, SubjectToGdpr subjectToGdpr) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(SUBJECT_TO_GDPR, subjectToGdpr == null ? null : subjectToGdpr.getValue())
                .apply();
    }

    /** The consent string last given by the consent tool, or null. */
    public static String getConsentString(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CONSENT_STRING, null);
    }
}
