package app.callbacks;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.R1;

// Runnable that passes an R1 target and an AdMetaInfo to one of two static R1 methods.
public final class AdInfoTask implements Runnable {
    public final R1 target;
    public final AdMetaInfo adInfo;
    public final int kind;

    public AdInfoTask(R1 target, AdMetaInfo adInfo, int kind) {
        this.kind = kind;
        this.target = target;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                R1.y(target, adInfo);
                break;
            // Any nonzero kind calls z. The AdMetaInfo is forwarded as given, null included, with
            // no check here.
            default:
                R1.z(target, adInfo);
                break;
        }
    }
}
