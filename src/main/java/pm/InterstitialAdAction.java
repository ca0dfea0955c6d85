/*
 * Body of an Observable that decides whether to load a MaxInterstitialAd before the composer
 * carries on. The stream ends at once with a null item in several cases: the lighthouse or
 * real-VIP checks match, the app is not free, the ad loader is not in state 3, interstitials are
 * disabled in config, or the last show is too recent. Otherwise the ad starts loading, and the
 * emitter goes to a DispatchHandler listener that must finish the stream.
 */
package pm;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.config.MelvodexId;

import java.util.concurrent.TimeUnit;

import ads.AdLoader;
import app.dispatch2.DispatchHandler;
import rx.Emitter;
import rx.functions.Action1;

public final class InterstitialAdAction implements Action1 {
    public final CreateMessageActivity activity;

    public InterstitialAdAction(CreateMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        Emitter emitter = (Emitter) o;
        CreateMessageActivity activity = this.activity;
        // Defaults to 0 when nothing is stored, so on first use the elapsed time is very large and
        // the interval check passes.
        long lastShowInterstitialAdsTimeMills =
                Prefs.getLong(activity, "tk_display_io_last_show_interstitial_ads_time_mills", 0L);
        if (MelvodexId.getInstance().isLightHouse() || MelvodexId.getInstance().isRealVip() || !TKBaseApplication.getInstance().isFree()) {
            emitter.onNext(null);
            emitter.onCompleted();
            return;
        }
        if (activity.adLoader == null) {
            // Created lazily once per activity and reused by later calls.
            activity.adLoader =
                    new AdLoader(activity, activity.forumStatus, "topic_list");
        }
        if (activity.adLoader.state == 3) {
            FunctionConfig functionConfig = FunctionConfig.getFunctionConfig(activity);
            // Example: with an interval of 60 and a last show 90 000 ms ago, 90 > 60 and the ad
            // loads. toSeconds truncates and the comparison is strict, so 60 999 ms gives 60,
            // which does not load.
            if (functionConfig.isEnableInterstitialDisplayIOAds() && TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastShowInterstitialAdsTimeMills) > functionConfig.getDisplayIOInterstitialAdsShowIntervalInSeconds()) {
                    activity.maxInterstitialAd = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID");
                    // Returning here leaves the emitter open; the listener must emit and complete
                    // it once loading ends.
                    activity.maxInterstitialAd.setListener(new DispatchHandler(this, 6, emitter, false));
                    activity.maxInterstitialAd.loadAd();
                    return;
            }
        }
            // The single exit for every case where no ad is loaded.
            emitter.onNext(null);
            emitter.onCompleted();
    }
}
