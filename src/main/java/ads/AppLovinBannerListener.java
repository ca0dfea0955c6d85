/*
 * Forwards AppLovin MAX banner callbacks to a single AdSlot. On load success, the slot adopts this
 * listener's view if it has none and then reports success through AdSlot.onLoadSuccess. On load
 * failure, the view is destroyed and the slot is asked to retry. All other events are only logged,
 * tagged with the slot's hash code.
 */
package ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.melvodex.base.util.L;

/**
 * Routes AppLovin MAX banner events for one AdSlot. The loader's currentAd is used for logging,
 * so it must be set before callbacks arrive.
 */
public final class AppLovinBannerListener implements MaxAdViewAdListener {
    public final AdSlot ad;
    public final com.applovin.mediation.ads.MaxAdView adView;
    public final int loopIndex; // listener variant; every variant behaves the same

    public AppLovinBannerListener(AdSlot ad, MaxAdView adView, int index) {
        this.loopIndex = index;
        this.ad = ad;
        this.adView = adView;
    }

    @Override
    public final void onAdExpanded(MaxAd maxAd) {
        StringBuilder builder = new StringBuilder("TkAdLoader-getApplovinBannerAds-onAdExpanded");
        builder.append(ad.hashCode());
        L.d("TkAdLoader", builder.toString());
    }

    @Override
    public final void onAdCollapsed(MaxAd maxAd) {
        StringBuilder builder = new StringBuilder("TkAdLoader-getApplovinBannerAds-onAdCollapsed");
        builder.append(ad.hashCode());
        L.d("TkAdLoader", builder.toString());
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        String provider = maxAd.getNetworkName();
        L.d("TkAdLoader", "AppLovin Banner - onAdLoaded - " + provider + " - " + ad.currentAd.toString());
        // A slot that already holds a view keeps it, so this listener's view is then not the one
        // that gets shown.
        if (ad.adView == null) {
            ad.adView = adView;
        }
        // BannerHolder.bind reads this loaded state when the row is next bound.
        AdSlot.onLoadSuccess(ad);
        L.d("TkAdLoader", new StringBuilder("TkAdLoader-getApplovinBannerAds-onAdLoadSuccess").append(ad.hashCode()).toString());
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        StringBuilder builder = new StringBuilder("TkAdLoader-getApplovinBannerAds-onAdDisplayed");
        builder.append(ad.hashCode());
        L.d("TkAdLoader", builder.toString());
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        StringBuilder builder = new StringBuilder("TkAdLoader-getApplovinBannerAds-onAdHidden");
        builder.append(ad.hashCode());
        L.d("TkAdLoader", builder.toString());
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        String provider = maxAd.getNetworkName();
        L.d("TkAdLoader", "AppLovin Banner - onAdClicked - " + provider + " - " + ad.currentAd.toString());
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        // String.valueOf turns a null error into the text "null" instead of throwing.
        String message = String.valueOf(error);
        L.d("TkAdLoader", "AppLovin Banner - onBannerFailed - " + message + " - " + ad.currentAd.toString());
        // The failed view is destroyed before the retry, so it is never handed to the slot
        // afterwards.
        adView.destroy();
        StringBuilder builder = new StringBuilder();
        builder.append("TkAdLoader-getApplovinBannerAds-onAdLoadFailed");
        builder.append(ad.hashCode());
        L.d("TkAdLoader", builder.toString());
        // Retrying is left entirely to the slot; this listener keeps no retry count.
        ad.retryLoad();
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        StringBuilder builder = new StringBuilder("TkAdLoader-getApplovinBannerAds-onAdDisplayFailed");
        builder.append(ad.hashCode());
        L.d("TkAdLoader", builder.toString());
    }

}
