/*
 * Runnable that hands its WeakReference to D8.b when type is 0 and to D8.a otherwise; the referent
 * is never read here, so it may already be cleared.
 */
package app.callbacks;

import com.inmobi.media.D8;

import java.lang.ref.WeakReference;

public final class WeakRefRunnable implements Runnable {
    public final WeakReference reference;
    public final int type;

    public WeakRefRunnable(final WeakReference reference, final int type) {
        this.type = type;
        this.reference = reference;
    }

    @Override public final void run() {
        switch (this.type) {
            case 0:
                D8.b(this.reference);
                break;
            default:
                D8.a(this.reference);
                break;
        }
    }
}
