package app.callbacks;

import com.inmobi.media.we;

// Runnable that passes a `we` target to one of three static `we` methods.
public final class WeTask implements Runnable {
    public final we target;
    public final int kind;

    public WeTask(we target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kind 0 calls c, kind 1 calls a, and any other value falls through to b.
        switch (kind) {
            case 0:
                we.c(target);
                break;
            case 1:
                we.a(target);
                break;
            default:
                we.b(target);
                break;
        }
    }
}
