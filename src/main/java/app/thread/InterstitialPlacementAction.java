/*
 * Requests an interstitial from an ad placement and reports through an emitter. Each reason not to
 * show an ad ends the same way, with null emitted and then completion. Those reasons are: the
 * account type, an app that is not free, ads that are disabled, too little time since the last
 * show, no placement id, or a placement lookup that fails or finds nothing. Otherwise a request is
 * built from the placement, and its outcome goes to a callback that holds the emitter.
 */
package app.thread;

import com.calsavex.ads.Controller;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.placements.Placement;
import com.calsavex.ads.request.AdRequest;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;

import java.util.concurrent.TimeUnit;

import pm.AdRequestCallback;
import rx.Emitter;
import rx.functions.Action1;

public final class InterstitialPlacementAction implements Action1 {

    public final ThreadFragment fragment;

    public InterstitialPlacementAction(ThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        Emitter melvodexAdEmitter = (Emitter) o;
        long lastTime = Prefs.getLong(fragment.requireActivity(), "tk_display_io_last_show_interstitial_ads_time_mills", 0);
        // This is the same gate as the other interstitial action, but without the post data state
        // check. The gap is counted in whole seconds since the stored last-show time, which reads
        // as 0 when absent.
        if (MelvodexId.getInstance().isLightHouse() || MelvodexId.getInstance().isRealVip() || !TKBaseApplication.getInstance().isFree() ||
                !FunctionConfig.getFunctionConfig(fragment.requireActivity()).isEnableInterstitialDisplayIOAds() ||
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastTime) <= FunctionConfig.getFunctionConfig(fragment.requireActivity()).getDisplayIOInterstitialAdsShowIntervalInSeconds()) {
            melvodexAdEmitter.onNext(null);
            melvodexAdEmitter.onCompleted();
            return;
        }
        String interstitialDisplayIOAdsId = FunctionConfig.getFunctionConfig(fragment.requireActivity()).getDisplayIOInterstitialAdsId();
        if (StringUtil.isEmpty(interstitialDisplayIOAdsId)) {
            melvodexAdEmitter.onNext(null);
            melvodexAdEmitter.onCompleted();
            return;
        }

        if (interstitialDisplayIOAdsId.equals("")) {
            melvodexAdEmitter.onNext(null);
            melvodexAdEmitter.onCompleted();
            return;
        }

        Placement placement;
        try {
            // A lookup that throws is logged and then handled like a missing placement.
            placement = Controller.getInstance().getPlacement(interstitialDisplayIOAdsId);
        } catch (DioSdkException e) {
            L.e(e);
            melvodexAdEmitter.onNext(null);
            melvodexAdEmitter.onCompleted();
            return;
        }

        if (placement == null) {
            melvodexAdEmitter.onNext(null);
            melvodexAdEmitter.onCompleted();
            return;
        }

        AdRequest adRequest = placement.newAdRequest();

        // The callback is given the request, the placement id and the emitter. This method does
        // not complete the emitter on this path.
        AdRequestCallback callback = new AdRequestCallback(adRequest, interstitialDisplayIOAdsId, melvodexAdEmitter, 2);
        adRequest.setAdRequestListener(callback);

        adRequest.requestAd();
    }
}
