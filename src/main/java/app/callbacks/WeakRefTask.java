package app.callbacks;

import com.inmobi.media.P0;
import com.inmobi.media.S0;

import java.lang.ref.WeakReference;

// Runnable that passes an S0 target and a WeakReference to one of two static P0 methods.
public final class WeakRefTask implements Runnable {
    public final S0 target;
    public final WeakReference weakRef;
    public final int kind;

    public WeakRefTask(S0 target, WeakReference weakRef, int kind) {
        this.kind = kind;
        this.target = target;
        this.weakRef = weakRef;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                P0.a(target, weakRef);
                break;
            // Any nonzero kind calls b. The WeakReference is forwarded unread, so checking whether
            // its referent is still alive is left to P0.
            default:
                P0.b(target, weakRef);
                break;
        }
    }
}
