package app.callbacks;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.V8;

// Runnable that passes a V8 target and an AdMetaInfo to one of two static V8 methods.
public final class AdInfoBinaryTask implements Runnable {
    public final V8 target;
    public final AdMetaInfo adInfo;
    public final int kind;

    public AdInfoBinaryTask(V8 target, AdMetaInfo adInfo, int kind) {
        this.kind = kind;
        this.target = target;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                V8.x(target, adInfo);
                break;
            // Any nonzero kind calls the uppercase C, and kind 0 calls x. Both get the same V8 and
            // AdMetaInfo.
            default:
                V8.C(target, adInfo);
                break;
        }
    }
}
