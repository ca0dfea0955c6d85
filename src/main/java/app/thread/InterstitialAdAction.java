/*
 * Decides whether to load an interstitial ad on the thread screen and reports through an emitter.
 * When no ad should show, it emits null and completes at once. Otherwise it creates the ad on the
 * fragment and starts the load, with a listener that is given the emitter.
 */
package app.thread;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.config.MelvodexId;

import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.functions.Action1;
import content.ContentLoadState;

public final class InterstitialAdAction implements Action1 {

    public final ThreadFragment fragment;

    public InterstitialAdAction(ThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        Emitter melvodexAdEmitter = (Emitter) o;
        long lastTime = Prefs.getLong(fragment.requireActivity(), "tk_display_io_last_show_interstitial_ads_time_mills", 0);
        // Skips when isLightHouse or isRealVip holds, the app is not free, the post data state is
        // not 3, these ads are disabled, or the gap is too short. For example, with a 300-second
        // interval and a last show 120 seconds ago, 120 <= 300 skips. A missing stored time reads
        // as 0, so the gap is then huge.
        if (MelvodexId.getInstance().isLightHouse() || MelvodexId.getInstance().isRealVip() || !TKBaseApplication.getInstance().isFree() || fragment.getPostDataManager().state != 3
                || !FunctionConfig.getFunctionConfig(fragment.requireActivity()).isEnableInterstitialDisplayIOAds() || TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastTime) <= FunctionConfig.getFunctionConfig(fragment.requireActivity()).getDisplayIOInterstitialAdsShowIntervalInSeconds()) {
            melvodexAdEmitter.onNext(null);
            melvodexAdEmitter.onCompleted();
            return;
        }
        fragment.interstitialAd = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID");
        // This method does not complete the emitter on this path; the emitter goes to the listener
        // together with this action.
        fragment.interstitialAd.setListener(new ContentLoadState(28, this, melvodexAdEmitter));
        fragment.interstitialAd.loadAd();
    }
}
