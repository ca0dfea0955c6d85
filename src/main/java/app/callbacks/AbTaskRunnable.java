/*
 * Runnable that, when run, passes its stored Ab target to Ab.a when type is 0 and to Ab.b for any
 * other type value.
 */
package app.callbacks;

import com.inmobi.media.Ab;

public final class AbTaskRunnable implements Runnable {
    public final Ab target;
    public final int type;

    public AbTaskRunnable(final Ab target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override public final void run() {
        switch (this.type) {
            case 0:
                Ab.a(this.target);
                break;
            default:
                Ab.b(this.target);
                break;
        }
    }
}
