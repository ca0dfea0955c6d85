// Stand-in for the legacy Google AdMob Ads SDK (com.google.ads, 6.x): Ad.
package com.google.ads;

public interface Ad {
    void loadAd(AdRequest request);
}
