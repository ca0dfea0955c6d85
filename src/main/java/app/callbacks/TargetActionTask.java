package app.callbacks;

import com.inmobi.media.l9_2;

// Runnable that passes an l9_2 target to one of four static l9_2 methods;
// `kind` selects which one.
public final class TargetActionTask implements Runnable {
    public final l9_2 target;
    public final int kind;

    public TargetActionTask(l9_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: l9_2.c(target); break;
            case 1: l9_2.b(target); break;
            case 2: l9_2.a(target); break;
            // Kinds 0, 1 and 2 map to c, b and a in that order; every other kind calls e.
            default: l9_2.e(target); break;
        }
    }
}
