package adrequest;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.listeners.AdRequestListener;
import com.calsavex.ads.request.AdRequest;
import com.melvodex.base.util.L;

import ads2.DisplayIoAd;
import app.thread.TopicAdLoader;
import rx.Emitter;

/**
 * Ends the topic page's Display.io ad request in exactly one value and completion: a DisplayIoAd
 * holding the request and placement ids once an ad is received, null on failure or no fill.
 */
public final class TopicAdRequestListener implements AdRequestListener {
    public final String placementId;
    public final TopicAdLoader loader;
    public final AdRequest request;
    public final Emitter emitter;

    public TopicAdRequestListener(String placementId, TopicAdLoader loader, AdRequest request, Emitter emitter) {
        this.placementId = placementId;
        this.loader = loader;
        this.request = request;
        this.emitter = emitter;
    }

    @Override
    public void onAdReceived(Ad ad) {
        L.d("[Display.io SDK] Add loaded " + request.getId());
        emitter.onNext(new DisplayIoAd(request.getId(), placementId));
        emitter.onCompleted();
    }

    @Override
    public void onFailedToLoad(DIOError dioError) {
        L.e("[Display.io SDK] " + dioError.getMessage());
        emitter.onNext(null);
        emitter.onCompleted();
    }

    @Override
    public void onNoAds(DIOError dioError) {
        L.w("[Display.io SDK] " + dioError.getMessage());
        emitter.onNext(null);
        emitter.onCompleted();
    }
}
