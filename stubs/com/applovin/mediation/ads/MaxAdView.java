// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads): a banner/MREC view whose loadAd always ends in onAdLoadFailed (no fill).
package com.applovin.mediation.ads;

import android.app.ActivityThread;
import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxErrorCode;

public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, MaxAdViewConfiguration configuration) {
        // Like the SDK, this form takes the application context.
        this(adUnitId, adFormat, ActivityThread.currentApplication());
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, MaxErrorCode.noFill());
        }
    }

    public void destroy() {
        listener = null;
    }
}
