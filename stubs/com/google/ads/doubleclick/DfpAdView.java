// Stand-in for the legacy Google AdMob Ads SDK (com.google.ads.doubleclick, 6.x): DfpAdView.
package com.google.ads.doubleclick;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.AdView;

public class DfpAdView extends AdView {
    public DfpAdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity, adSize, adUnitId);
    }
}
