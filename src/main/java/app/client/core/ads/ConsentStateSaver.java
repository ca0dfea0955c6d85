package app.client.core.ads;

import android.content.Context;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;

/**
 * Keeps the ad consent state the account uses (MelvodexId.KEY_GDPR: 1 personalised, 0 not).
 */
public final class ConsentStateSaver {
    private ConsentStateSaver() {
    }

    /** updated says whether the consent string changed since the last upload. */
    public static void saveConsentState(Context context, int consentState, boolean updated) {
        Prefs.get(context).edit()
                .putInt(MelvodexId.KEY_GDPR, consentState)
                .putBoolean(Prefs.GDPR_CONSENT_STRING_UPDATED, updated)
                .apply();
    }
}
