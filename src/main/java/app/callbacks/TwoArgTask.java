package app.callbacks;

import com.inmobi.media.S0;
import com.inmobi.media.ec_2;

// Runnable that passes an S0 target and an ec_2 to one of two static S0 methods.
public final class TwoArgTask implements Runnable {
    public final S0 target;
    public final ec_2 other;
    public final int kind;

    public TwoArgTask(S0 target, ec_2 other, int kind) {
        this.kind = kind;
        this.target = target;
        this.other = other;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                S0.c(target, other);
                break;
            // Any nonzero kind calls b, while kind 0 calls c. Both get the same target and ec_2.
            default:
                S0.b(target, other);
                break;
        }
    }
}
