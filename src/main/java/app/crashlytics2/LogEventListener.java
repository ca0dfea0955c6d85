/*
 * Callback interface that receives one n_2 event per onLogEvent call.
 */
package app.crashlytics2;

import com.google.firebase.crashlytics.internal.common.n_2;

public interface LogEventListener {
   void onLogEvent(n_2 event);
}
