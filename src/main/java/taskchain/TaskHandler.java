package taskchain;

import android.os.Handler;
import android.os.Looper;

/** Handler that runs the chained task wrappers posted to it on the given looper. */
public class TaskHandler extends Handler {

    public TaskHandler(Looper looper) {
        super(looper);
    }
}
