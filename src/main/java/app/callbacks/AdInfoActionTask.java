package app.callbacks;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.o6_2;

// Runnable that passes an o6_2 target and an AdMetaInfo to one of two static o6_2 methods.
public final class AdInfoActionTask implements Runnable {
    public final o6_2 target;
    public final AdMetaInfo adInfo;
    public final int kind;

    public AdInfoActionTask(o6_2 target, AdMetaInfo adInfo, int kind) {
        this.kind = kind;
        this.target = target;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                o6_2.y(target, adInfo);
                break;
            // Kind 0 calls y and every other kind calls x. The AdMetaInfo is forwarded unchanged.
            default:
                o6_2.x(target, adInfo);
                break;
        }
    }
}
