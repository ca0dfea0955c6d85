package app.callbacks;

import com.inmobi.media.v6_2;

// Runnable that passes a v6_2 target to one of three static v6_2 methods;
// `kind` selects which one.
public final class SingleTargetTask implements Runnable {
    public final v6_2 target;
    public final int kind;

    public SingleTargetTask(v6_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: v6_2.a(target); break;
            case 1: v6_2.b(target); break;
            // Every kind other than 0 or 1, negative values included, calls c.
            default: v6_2.c(target); break;
        }
    }
}
