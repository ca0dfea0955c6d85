package app.crashlytics;

import com.google.firebase.crashlytics.internal.common.p_2;

/**
 * Holds the p_2 passed at construction; the field never changes.
 */
public final class CrashlyticsWrapper {
    public final p_2 core;

    public CrashlyticsWrapper(p_2 core) {
        this.core = core;
    }

}
