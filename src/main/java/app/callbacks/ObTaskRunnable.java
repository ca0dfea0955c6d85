/*
 * Runnable that passes its Callback2 target and ub_2 config to ob_2.a for type 0, to ub_2.a for
 * type 1 and to ub_2.b for any other type.
 */
package app.callbacks;

import actions.Callback2;

import com.inmobi.media.ob_2;
import com.inmobi.media.ub_2;

public final class ObTaskRunnable implements Runnable {
    public final Callback2 target;
    public final ub_2 config;
    public final int type;

    public ObTaskRunnable(final Callback2 target, final ub_2 config, final int type) {
        this.type = type;
        this.target = target;
        this.config = config;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ob_2.a(this.target, this.config);
                break;
            case 1:
                ub_2.a(this.target, this.config);
                break;
            default:
                ub_2.b(this.target, this.config);
                break;
        }
    }
}
