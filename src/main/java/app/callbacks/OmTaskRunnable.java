/*
 * Runnable that calls one static method of o6_2 on its stored target: B for type 0, z for type 1
 * and A for any other type.
 */
package app.callbacks;

import com.inmobi.media.o6_2;

public final class OmTaskRunnable implements Runnable {
    public final o6_2 target;
    public final int type;

    public OmTaskRunnable(final o6_2 target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override public final void run() {
        switch (this.type) {
            case 0:
                o6_2.B(this.target);
                break;
            case 1:
                o6_2.z(this.target);
                break;
            default:
                o6_2.A(this.target);
                break;
        }
    }
}
