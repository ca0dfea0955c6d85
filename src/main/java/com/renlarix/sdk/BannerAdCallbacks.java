/*
 * Forwards two callbacks to static methods of the banner it was built with: string values from
 * call go to RenlaRixBannerAd.a, refresh events go to RenlaRixBannerAd.b.
 */
package com.renlarix.sdk;

import com.renlarix.sdk.internal.AdRefresher;
import com.renlarix.sdk.internal.Callback;

public final class BannerAdCallbacks implements AdRefresher.Listener, Callback {
    public final RenlaRixBannerAd bannerAd;

    public BannerAdCallbacks(RenlaRixBannerAd ad) {
        this.bannerAd = ad;
    }

    @Override
    public void call(Object value) {
        // The value must be a String, or the cast throws ClassCastException.
        RenlaRixBannerAd.a(bannerAd, (String) value);
    }

    @Override
    public void onAdRefresh() {
        RenlaRixBannerAd.b(bannerAd);
    }

}
