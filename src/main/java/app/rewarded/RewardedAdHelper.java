/*
 * Static hooks to register or unregister a rewarded interstitial event listener. Both methods
 * ignore their arguments and return without any effect.
 */
package app.rewarded;

import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;

public abstract class RewardedAdHelper {

    public static void registerListener(EventListener eventListener, RewardedInterstitialAd ad) {
    }

    public static void unregisterListener(EventListener eventListener, RewardedInterstitialAd ad) {
    }

}
