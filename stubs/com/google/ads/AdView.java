// Stand-in for the legacy Google AdMob Ads SDK (com.google.ads, 6.x): a banner view whose loadAd always ends in onFailedToReceiveAd(NO_FILL).
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final AdSize adSize;
    private final String adUnitId;
    private AdListener adListener;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }
    }
}
