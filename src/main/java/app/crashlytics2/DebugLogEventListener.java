/*
 * Implements LogEventListener; on each event it asks android.util.Log whether the
 * FirebaseCrashlytics tag is loggable at DEBUG level.
 */
package app.crashlytics2;

import android.util.Log;

import com.google.firebase.crashlytics.internal.common.n_2;

public final class DebugLogEventListener implements LogEventListener {
   @Override
   public final void onLogEvent(n_2 event) {
      Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
   }
}
