/*
 * Runnable carrying an untyped target and a byte: type 0 casts the target to B0 and calls A0.a,
 * any other type casts it to ge_2 and calls ge_2.a, both with the byte.
 */
package app.callbacks;

import com.inmobi.media.A0;
import com.inmobi.media.B0;
import com.inmobi.media.ge_2;

public final class AdTaskRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final byte value;

    public AdTaskRunnable(final Object target, final byte value, final int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override public final void run() {
        switch (this.type) {
            case 0:
                A0.a((B0) this.target, this.value);
                break;
            default:
                ge_2.a((ge_2) this.target, this.value);
                break;
        }
    }
}
