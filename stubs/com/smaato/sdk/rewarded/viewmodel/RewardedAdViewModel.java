// Stand-in for the Smaato SDK's RewardedAdViewModel (not served): it never holds an ad, so nothing is available to show.
package com.smaato.sdk.rewarded.viewmodel;

public class RewardedAdViewModel {
    public final RewardedAdDelegate rewardedAdDelegate = new RewardedAdDelegate();

    public String getAdSpaceId() {
        return null;
    }

    public String getCreativeId() {
        return null;
    }

    public String getSessionId() {
        return null;
    }

    public boolean isAvailableForPresentation() {
        return false;
    }

    public static class RewardedAdDelegate {
        // No ad was loaded, so there is nothing to show.
        public void showAd() {
        }
    }
}
