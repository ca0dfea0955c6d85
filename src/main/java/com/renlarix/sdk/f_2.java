package com.renlarix.sdk;

import functions.Function0;

public final class f_2 implements Function0 {

    public final int a;
    public final Object c;
    public final String b;

    @Override
    public final Object invoke() {
        switch (a) {
            case 0:
                return RenlaRixBannerAd.d((RenlaRixBannerAd) c, b);
            case 1:
                return RenlaRixInterstitialAd.a((RenlaRixInterstitialAd) c, b);
            case 2:
                return RenlaRixOmniAd.a((RenlaRixOmniAd) c, b);
            default:
                return RenlaRixRewardedAd.e((RenlaRixRewardedAd) c, b);
        }
    }

    /**
     * Arguments come in the order type, ad unit id, ad. The ad's runtime class must match the
     * type, and any type above 2 is treated as rewarded.
     */
    public f_2(int type, String adUnitId, Object ad) {
        this.a = type;
        this.c = ad;
        this.b = adUnitId;
    }
}
