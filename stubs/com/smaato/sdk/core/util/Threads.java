// Stand-in for the Smaato SDK's Threads helper (not served): runs work on the main thread.
package com.smaato.sdk.core.util;

import android.os.Handler;
import android.os.Looper;

public final class Threads {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Threads() {
    }

    public static void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
