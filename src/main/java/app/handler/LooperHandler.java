package app.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler that runs the posted LockTaskNode tasks, on the main thread.
 */
public final class LooperHandler extends Handler {

    public LooperHandler() {
        super(Looper.getMainLooper());
    }
}
