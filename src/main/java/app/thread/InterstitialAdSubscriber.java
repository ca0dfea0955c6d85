/*
 * Shows a loaded interstitial ad on the thread's activity when the ad stream emits it. The ad is
 * looked up through the Controller by the emitted placement and request ids, and the show time is
 * then stored in prefs. Any failure is logged and dropped, and completion and stream errors are
 * ignored.
 */
package app.thread;

import com.calsavex.ads.Controller;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.L;

import ads2.DisplayIoAd;

import rx.Subscriber;

public final class InterstitialAdSubscriber extends Subscriber<DisplayIoAd> {
    public final ThreadPageSubscriber owner;

    public InterstitialAdSubscriber(ThreadPageSubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(DisplayIoAd displayIoAd) {
        DisplayIoAd ad = displayIoAd;
        ThreadPageSubscriber threadPageSubscriber = this.owner;
        try {
            Controller.getInstance().getPlacement(ad.placementId).getAdRequestById(ad.requestId).getAd().showAd(threadPageSubscriber.thread.requireActivity());
            // The time is stored only if showAd returned without throwing.
            Prefs.putLong(threadPageSubscriber.thread.requireActivity(), "tk_display_io_last_show_interstitial_ads_time_mills", System.currentTimeMillis());
        } catch (Exception e) {
            L.d(e);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable th) {
    }
}
