/*
 * Flurry interstitial ad listener that declares no members of its own.
 */
package app.flurry;

import com.flurry.android.ads.FlurryAdInterstitialListener;

public final class InterstitialAdListener implements FlurryAdInterstitialListener {
}
