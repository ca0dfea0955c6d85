/*
 * Routes Crashlytics log events and analytics bundles through a shared state object whose fields
 * hold the current listener (c), a buffer of events (b) and the event logger (a). While c is a
 * DebugLogEventListener, each event is also stored in b. dispatch later registers with the
 * analytics connector, first under "clx" and then under "crash" as a fallback. On success it
 * replays the stored events into a new listener and swaps that listener and a new logger into the
 * state. Every read and swap is done while holding the lock on the state.
 */
package app.crashlytics;

import android.os.Bundle;
import android.util.Log;

import androidx.emoji2.text.f_2;

import app.crashlytics2.DebugLogEventListener;
import app.crashlytics2.LogEventListener;
import app.listener.Listener;
import app.listener.Provider;

import com.google.firebase.crashlytics.internal.common.n_2;
import com.google.zxing.oned.UploadAndListCallbacks;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;

import connector.AnalyticsConnector;
import connector.AnalyticsConnectorImpl;

import eventlog.EventLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import content.ContentLoadState;

import media.subtitle.MediaCodecHelper;

public final class CrashlyticsAnalyticsBridge implements LogEventListener, EventLogger, Listener {

    public final f_2 state;

    public CrashlyticsAnalyticsBridge(f_2 state) {
        this.state = state;
    }

    @Override
    public void onLogEvent(n_2 logEvent) {
        f_2 state = this.state;
        // Holding the same lock as the swap in dispatch means an event is either stored before the
        // replay or sent to the new listener, never lost between the two.
        synchronized (state) {
            if (state.c instanceof DebugLogEventListener) {
                ((ArrayList) state.b).add(logEvent);
            }
            ((LogEventListener) state.c).onLogEvent(logEvent);
        }
    }

    @Override
    public void logEvent(Bundle params) {
        ((EventLogger) this.state.a).logEvent(params);
    }

    @Override
    public void dispatch(Provider provider) {
        f_2 state = this.state;
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);

        AnalyticsConnector analytics = (AnalyticsConnector) provider.get();

        TaskDispatcher taskDispatcher = new TaskDispatcher(analytics, 11);
        ContentLoadState contentLoadState = new ContentLoadState(23, false);

        // The connector must be an AnalyticsConnectorImpl, or the cast throws ClassCastException.
        AnalyticsConnectorImpl connector = (AnalyticsConnectorImpl) analytics;
        // A null handle means registration failed; the code then tries the "crash" origin before
        // it gives up.
        MediaCodecHelper handle = connector.registerListener("clx", contentLoadState);
        if (handle == null) {
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
            handle = connector.registerListener("crash", contentLoadState);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        if (handle != null) {
            Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
            UploadAndListCallbacks logEventListener = new UploadAndListCallbacks(17, false);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            com.syledor.tapatalkpro.link.MultiTask asyncAction = new com.syledor.tapatalkpro.link.MultiTask(taskDispatcher);
            synchronized (state) {
                // Stored events are replayed in arrival order into the new listener before it
                // replaces the old one.
                Iterator it = ((ArrayList) state.b).iterator();
                while (it.hasNext()) {
                    logEventListener.a((n_2) it.next());
                }
                contentLoadState.listener = logEventListener;
                contentLoadState.task = asyncAction;
                state.c = logEventListener;
                state.a = asyncAction;
            }
            // Returning here skips the warning below, which is only reached when neither
            // registration succeeded.
            return;
        }
        Log.w("FirebaseCrashlytics", "Could not register Firebase Analytics listener; a listener is already registered.", null);
    }
}
