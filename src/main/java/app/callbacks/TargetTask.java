package app.callbacks;

import com.inmobi.media.T7;

// Runnable that passes a T7 target to one of three static T7 methods.
public final class TargetTask implements Runnable {
    public final T7 target;
    public final int kind;

    public TargetTask(T7 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kind 0 calls b, kind 1 calls a, and every other kind calls d.
        switch (kind) {
            case 0: T7.b(target); break;
            case 1: T7.a(target); break;
            default: T7.d(target); break;
        }
    }
}
