/*
 * Receives the result of an interstitial ad request as an RxJava Subscriber and either shows the
 * ad or tells CreateTopicActivity that the interstitial is over. An error, a null item, or any
 * exception while finding or showing the ad all lead to onInterstitialAdFinished.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.Ad;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.L;

import ads2.DisplayIoAd;
import rx.Subscriber;

public final class DisplayIoInterstitialSubscriber extends Subscriber {
    public final CreateTopicActivity activity;

    public DisplayIoInterstitialSubscriber(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        CreateTopicActivity.onInterstitialAdFinished(activity);
    }

    @Override
    public final void onNext(Object o) {
        DisplayIoAd displayIoAd = (DisplayIoAd) o;
        if (displayIoAd == null) {
            CreateTopicActivity.onInterstitialAdFinished(activity);
        } else {
            try {
                Ad ad = Controller.getInstance()
                        .getPlacement(displayIoAd.placementId)
                        .getAdRequestById(displayIoAd.requestId)
                        .getAd();
                ad.setEventListener(new TaskDispatcher(this, 0));
                ad.showAd(activity);
                // The time in milliseconds is saved only after showAd returns without throwing.
                Prefs.putLong(activity, "tk_display_io_last_show_interstitial_ads_time_mills", System.currentTimeMillis());
            } catch (Exception exception) {
                L.d(exception);
                CreateTopicActivity.onInterstitialAdFinished(activity);
            }
        }
    }
}
