package app.callbacks;

import com.inmobi.media.v6_2;

// Runnable that passes a v6_2 target and two strings to one of six static v6_2 methods;
// `kind` selects which one.
public final class TwoStringTask implements Runnable {
    public final v6_2 target;
    public final String name;
    public final String other;
    public final int kind;

    public TwoStringTask(v6_2 target, String name, String other, int kind) {
        this.kind = kind;
        this.target = target;
        this.name = name;
        this.other = other;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: v6_2.b(target, name, other); break;
            case 1: v6_2.f(target, name, other); break;
            case 2: v6_2.d(target, name, other); break;
            case 3: v6_2.e(target, name, other); break;
            case 4: v6_2.a(target, name, other); break;
            // Any kind other than 0 to 4, negative values included, falls through to c, so an
            // unexpected kind runs c instead of failing.
            default: v6_2.c(target, name, other); break;
        }
    }
}
