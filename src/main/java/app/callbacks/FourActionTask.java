package app.callbacks;

import com.inmobi.media.m6_2;

// Runnable that passes an m6_2 target to one of four static m6_2 methods.
public final class FourActionTask implements Runnable {
    public final m6_2 target;
    public final int kind;

    public FourActionTask(m6_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: m6_2.e(target); break;
            case 1: m6_2.b(target); break;
            case 2: m6_2.c(target); break;
            // Kinds 0 to 2 call e, b and c. Every other value, negative included, calls d.
            default: m6_2.d(target); break;
        }
    }
}
