/*
 * Decides, when invoked with an rx Emitter, whether an interstitial ad may be requested for the
 * message composer. An ad is requested only when all of these hold: the app is a free build, the
 * user has neither VIP nor lighthouse status, the ad loader is in state 3, interstitials are
 * enabled in the function config, enough time has passed since the last shown ad, the ad id is
 * non-empty, and a placement exists for that id. In that case the emitter is handed to
 * AdRequestCallback together with the new request. Every other path emits null and completes at
 * once.
 */
package pm;

import com.calsavex.ads.Controller;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.placements.Placement;
import com.calsavex.ads.request.AdRequest;
import ads.AdLoader;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;

import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.functions.Action1;

public final class InterstitialAdLoader implements Action1 {
    public final CreateMessageActivity activity;

    public InterstitialAdLoader(CreateMessageActivity createMessageActivity) {
        this.activity = createMessageActivity;
    }

    @Override
    public final void call(Object obj) {
        Emitter emitter = (Emitter) obj;
        CreateMessageActivity createMessageActivity = this.activity;
        // A missing timestamp reads as 0, so the interval check passes on first use.
        long lastShownMillis = Prefs.getLong(createMessageActivity, "tk_display_io_last_show_interstitial_ads_time_mills", 0L);
        if (!MelvodexId.getInstance().isLightHouse() && !MelvodexId.getInstance().isRealVip()) {
            if (TKBaseApplication.getInstance().isFree()) {
                // The AdLoader is created lazily and kept on the activity, so later calls reuse it
                // and its state.
                if (createMessageActivity.adLoader == null) {
                    createMessageActivity.adLoader = new AdLoader(createMessageActivity.context, createMessageActivity.forumStatus, "topic_list");
                }
                if (createMessageActivity.adLoader.state == 3) {
                    if (FunctionConfig.getFunctionConfig(createMessageActivity).isEnableInterstitialDisplayIOAds()) {
                        // Elapsed time is truncated to whole seconds and must be strictly greater:
                        // with an interval of 60, 60.9 s counts as 60 and is refused, while 61 s
                        // passes.
                        if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastShownMillis) > FunctionConfig.getFunctionConfig(createMessageActivity).getDisplayIOInterstitialAdsShowIntervalInSeconds()) {
                            String displayIOInterstitialAdsId = FunctionConfig.getFunctionConfig(createMessageActivity).getDisplayIOInterstitialAdsId();
                            if (StringUtil.isEmpty(displayIOInterstitialAdsId)) {
                                emitter.onNext(null);
                                emitter.onCompleted();
                                return;
                            } else if (displayIOInterstitialAdsId.equals("")) {
                                emitter.onNext(null);
                                emitter.onCompleted();
                                return;
                            } else {
                                Placement placement;
                                try {
                                    placement = Controller.getInstance().getPlacement(displayIOInterstitialAdsId);
                                } catch (DioSdkException e) {
                                    L.e(e);
                                    emitter.onNext(null);
                                    emitter.onCompleted();
                                    return;
                                }

                                if (placement == null) {
                                    emitter.onNext(null);
                                    emitter.onCompleted();
                                    return;
                                }
                                AdRequest newAdRequest = placement.newAdRequest();
                                // The emitter now belongs to the listener, and this method returns
                                // without emitting anything itself.
                                newAdRequest.setAdRequestListener(new AdRequestCallback(newAdRequest, displayIOInterstitialAdsId, emitter, 0));
                                newAdRequest.requestAd();
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any of the gates above fails.
        emitter.onNext(null);
        emitter.onCompleted();
    }
}
