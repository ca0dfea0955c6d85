/*
 * Relays app background and foreground changes from the detector to a pausable handler. Each
 * change is run on that handler's thread as an AppStateRunnable carrying action 1 (pause) or 0
 * (unpause).
 */
package app.background;

import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.appbackground.AppBackgroundDetector;

public final class AppBackgroundListener implements AppBackgroundDetector.Listener {

    public final AppBackgroundAwareHandler handler;

    public AppBackgroundListener(AppBackgroundAwareHandler handler) {
        this.handler = handler;
    }

    public final void onAppEnteredInBackground() {
        // Action code 1 makes AppStateRunnable call pauseAction, and code 0 makes it call
        // unpauseAction.
        Threads.ensureInvokedOnHandlerThread(this.handler.handler, new AppStateRunnable(this, 1));
    }

    public final void onAppEnteredInForeground() {
        Threads.ensureInvokedOnHandlerThread(this.handler.handler, new AppStateRunnable(this, 0));
    }

}
