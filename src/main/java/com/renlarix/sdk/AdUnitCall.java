package com.renlarix.sdk;

import functions.Function0;

public final class AdUnitCall implements Function0 {

    public final int type;
    public final Object ad;
    public final String adUnitId;

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return RenlaRixBannerAd.d((RenlaRixBannerAd) ad, adUnitId);
            case 1:
                return RenlaRixInterstitialAd.a((RenlaRixInterstitialAd) ad, adUnitId);
            case 2:
                return RenlaRixOmniAd.a((RenlaRixOmniAd) ad, adUnitId);
            default:
                return RenlaRixRewardedAd.e((RenlaRixRewardedAd) ad, adUnitId);
        }
    }

    /**
     * Arguments come in the order type, ad unit id, ad. The ad's runtime class must match the
     * type, and any type above 2 is treated as rewarded.
     */
    public AdUnitCall(int type, String adUnitId, Object ad) {
        this.type = type;
        this.ad = ad;
        this.adUnitId = adUnitId;
    }
}
