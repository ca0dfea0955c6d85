package app.startup;

import com.melvodex.base.util.MelvodexInternalLog;

/**
 * The process-wide uncaught-exception handler installed by MelvodexApp at start-up. It writes the
 * stack trace of the crashing thread to the internal log file (the one the remote-debug upload
 * sends), then hands the crash to the handler that was installed before, so the platform (or
 * Crashlytics) still ends the process as usual.
 */
public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    /** The handler that was the default before this one; may be null. */
    public final Thread.UncaughtExceptionHandler previous;

    public CrashReportHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            MelvodexInternalLog.e("crash", "Uncaught exception in " + thread.getName() + ": "
                    + android.util.Log.getStackTraceString(throwable));
        } catch (Throwable ignored) {
            // Logging must never hide the original crash.
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
