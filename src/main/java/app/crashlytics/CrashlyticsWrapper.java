package app.crashlytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

/**
 * Holds the CrashlyticsCore passed at construction; the field never changes.
 */
public final class CrashlyticsWrapper {
    public final CrashlyticsCore core;

    public CrashlyticsWrapper(CrashlyticsCore core) {
        this.core = core;
    }

}
