// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads): an interstitial whose loadAd always ends in onAdLoadFailed (no fill).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxErrorCode;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, MaxErrorCode.noFill());
        }
    }

    /**
     * Always false, unlike the SDK once an ad has loaded; showAd below is empty, so nothing is
     * ever displayed.
     */
    public boolean isReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public void destroy() {
        listener = null;
    }
}
