/*
 * Turns one ad-request callback into a single item on an rx Emitter, followed at once by
 * completion, so the request behaves like a one-shot observable. A successful load emits a
 * DisplayIoAd that holds only the request id and the stored placement. That lets a subscriber look
 * the ad up again later by those two keys. Load failure and no-fill both emit null instead of
 * calling onError, so downstream code treats "no ad" as an ordinary value. The kind field picks a
 * branch, but each callback's branches do the same work and differ only in how the log line is
 * built.
 */
package pm;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.listeners.AdRequestListener;
import com.calsavex.ads.request.AdRequest;
import com.melvodex.base.util.L;

import ads2.DisplayIoAd;
import rx.Emitter;
import rx.Observer;

public final class AdRequestCallback implements AdRequestListener {
    public final AdRequest request;
    /**
     * Branch selector; 0 and 1 have their own cases and every other value takes the default
     * branch, which does the same thing.
     */
    public final int kind;
    public final String placement;
    /**
     * Receives exactly one onNext followed by onCompleted per callback; onError is not called
     * anywhere in this listener.
     */
    public final Emitter emitter;

    public AdRequestCallback(AdRequest request, String placement, Emitter emitter, int kind) {
        this.kind = kind;
        this.request = request;
        this.placement = placement;
        this.emitter = emitter;
    }

    @Override
    public void onAdReceived(Ad ad) {
        switch (this.kind) {
            case 0:
                AdRequest adRequest = this.request;
                L.d("[Display.io SDK] Add loaded " + adRequest.getId());
                // The Ad object itself is not passed on. DisplayIoAdSubscriber later fetches it
                // from the SDK controller using this request id and placement.
                DisplayIoAd displayIoAd = new DisplayIoAd(adRequest.getId(), this.placement);
                this.emitter.onNext(displayIoAd);
                // Completing right after the single item makes the stream a single-value source.
                this.emitter.onCompleted();
                return;
            case 1:
                adRequest = this.request;
                StringBuilder sb = new StringBuilder();
                sb.append("[Display.io SDK] Add loaded ");
                sb.append(adRequest.getId());
                L.d(sb.toString());
                displayIoAd = new DisplayIoAd(adRequest.getId(), this.placement);
                Observer o = this.emitter;
                o.onNext(displayIoAd);
                o.onCompleted();
                return;
            default:
                adRequest = this.request;
                sb = new StringBuilder();
                sb.append("[Display.io SDK] Add loaded ");
                sb.append(adRequest.getId());
                L.d(sb.toString());
                displayIoAd = new DisplayIoAd(adRequest.getId(), this.placement);
                o = this.emitter;
                o.onNext(displayIoAd);
                o.onCompleted();
        }
    }

    @Override
    public void onFailedToLoad(DIOError dioError) {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("[Display.io SDK] ");
                sb.append(dioError.getMessage());
                L.e(sb.toString());
                Observer o = this.emitter;
                // Null is the failure signal: subscribers check for it and take their fallback
                // path, for example DisplayIoAdSubscriber calls uploadDirectory.
                o.onNext(null);
                o.onCompleted();
                return;
            case 1:
                sb = new StringBuilder();
                sb.append("[Display.io SDK] ");
                sb.append(dioError.getMessage());
                L.e(sb.toString());
                o = this.emitter;
                o.onNext(null);
                o.onCompleted();
                return;
            default:
                sb = new StringBuilder();
                sb.append("[Display.io SDK] ");
                sb.append(dioError.getMessage());
                L.e(sb.toString());
                o = this.emitter;
                o.onNext(null);
                o.onCompleted();
        }
    }

    @Override
    public void onNoAds(DIOError dioError) {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("[Display.io SDK] ");
                sb.append(dioError.getMessage());
                // No-fill is logged at warning level rather than error, but downstream sees the
                // same null item as for a load failure.
                L.w(sb.toString());
                Observer o = this.emitter;
                o.onNext(null);
                o.onCompleted();
                return;
            case 1:
                sb = new StringBuilder();
                sb.append("[Display.io SDK] ");
                sb.append(dioError.getMessage());
                L.w(sb.toString());
                o = this.emitter;
                o.onNext(null);
                o.onCompleted();
                return;
            default:
                sb = new StringBuilder();
                sb.append("[Display.io SDK] ");
                sb.append(dioError.getMessage());
                L.w(sb.toString());
                o = this.emitter;
                o.onNext(null);
                o.onCompleted();
        }
    }
}
