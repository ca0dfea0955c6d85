package com.renlarix.sdk;

import com.renlarix.sdk.internal.AdRefresher;
import com.renlarix.sdk.internal.Callback;

/**
 * One object serves as both the refresh listener and the string callback for the same banner ad.
 */
public final class g_2 implements AdRefresher.Listener, Callback {
    public final RenlaRixBannerAd a;

    public g_2(RenlaRixBannerAd ad) {
        this.a = ad;
    }

    @Override
    public void call(Object value) {
        RenlaRixBannerAd.a(a, (String) value);
    }

    @Override
    public void onAdRefresh() {
        RenlaRixBannerAd.b(a);
    }

}
