/*
 * Runnable that hands its stored E1 target and AdMetaInfo to E1.b when type is 0 and to E1.a for
 * every other type value.
 */
package app.callbacks;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.E1;

public final class AdInfoRunnable implements Runnable {
    public final AdMetaInfo info;
    public final E1 target;
    public final int type;

    public AdInfoRunnable(final E1 target, final AdMetaInfo info, final int type) {
        this.type = type;
        this.target = target;
        this.info = info;
    }

    @Override public final void run() {
        switch (this.type) {
            case 0:
                E1.b(this.target, this.info);
                break;
            default:
                E1.a(this.target, this.info);
                break;
        }
    }
}
