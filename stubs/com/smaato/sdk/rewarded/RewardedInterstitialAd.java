// Stand-in for the Smaato SDK's RewardedInterstitialAd (not served): the base of a loaded rewarded ad.
package com.smaato.sdk.rewarded;

public abstract class RewardedInterstitialAd {

    public abstract String getAdSpaceId();

    public abstract String getCreativeId();

    public abstract String getSessionId();

    public abstract boolean isAvailableForPresentation();

    protected abstract void showAdInternal();

    public final void showAd() {
        showAdInternal();
    }
}
