/*
 * Receives a loaded MaxInterstitialAd from an rx stream, shows it on the thread's activity and
 * records the show time in preferences; completion and errors are ignored.
 */
package app.thread;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.L;

import rx.Subscriber;

public final class InterstitialSubscriber extends Subscriber {
    public final ThreadPageSubscriber fragment;

    public InterstitialSubscriber(ThreadPageSubscriber fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted() {}

    @Override
    public final void onError(Throwable e) {}

    @Override
    public final void onNext(Object object) {
        MaxInterstitialAd interstitialAd = (MaxInterstitialAd) object;
        ThreadPageSubscriber adFragment = this.fragment;
        // requireActivity throws when the fragment is detached, and the catch logs that. Because
        // the timestamp is written after showAd, a failed show records no time.
        try {
            interstitialAd.showAd(adFragment.thread.requireActivity());
            Prefs.putLong(adFragment.thread.requireActivity(), "tk_display_io_last_show_interstitial_ads_time_mills", System.currentTimeMillis());
        } catch (Exception e) {
            L.d(e);
        }
    }
}
