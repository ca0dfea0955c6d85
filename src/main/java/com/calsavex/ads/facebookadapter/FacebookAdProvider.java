/*
 * Adapts Audience Network ads to the mediation layer: each create method reads the tag id, bid
 * markup and ad unit type from the JSON ad description, builds the matching SDK ad object and
 * starts a bid-based load. Anonymous SDK listeners turn load, click, impression and display events
 * into calls on the mediation listener, and route SDK failures through reportError. Requests whose
 * unit type does not fit the method are rejected at once with ErrorMisc, as are exceptions raised
 * during setup. The SDK is initialized when the provider is constructed, before any ad is created
 * through it.
 */
package com.calsavex.ads.facebookadapter;

import android.content.Context;
import android.view.View;

import com.calsavex.ads.ads.AdUnitType;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioErrorCode;
import com.calsavex.ads.mediation.BaseMediatedAdListener;
import com.calsavex.ads.mediation.MediatedAdProvider;
import com.calsavex.ads.mediation.MediatedAdType;
import com.calsavex.ads.mediation.MediatedAdViewListener;
import com.calsavex.ads.mediation.MediatedInterstitialAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.Locale;

import org.json.JSONObject;

public class FacebookAdProvider extends MediatedAdProvider {
    public static final String ERROR_LOADING_AD = "Error loading ad";

    /**
     * Initializes the Audience Network SDK with the given context so that ads built later by this
     * instance can load.
     */
    public FacebookAdProvider(Context context) {
        AudienceNetworkAds.initialize(context);
    }

    public static void reportError(AdError adError, BaseMediatedAdListener adListener) {
        reportAdLoadError(adError, adListener);
    }

    /**
     * An SDK error that carries a message is reported as ErrorNoFill with that message, whatever
     * its cause; a null error or one without a message falls back to ErrorMisc with the generic
     * ERROR_LOADING_AD text.
     */
    private static void reportAdLoadError(AdError adError, BaseMediatedAdListener adListener) {
        if (adError != null && adError.getErrorMessage() != null) {
            adListener.onError(new DIOError(DioErrorCode.ErrorNoFill,
                    new Error(adError.getErrorMessage())));
            return;
        }
        adListener.onError(new DIOError(DioErrorCode.ErrorMisc,
                new Error(ERROR_LOADING_AD)));
    }

    @Override
    public void createAdView(Context context, JSONObject ad, MediatedAdViewListener adListener) {
        try {
            final String tagId = ad.optString("tagid");
            final String markup = ad.optString("markup");
            // A missing adUnitType defaults to "notype", upper-cased to "NOTYPE"; any string with
            // no matching AdUnitType constant makes valueOf throw IllegalArgumentException, which
            // the catch at the end turns into ErrorMisc.
            final AdUnitType adUnitType = AdUnitType.valueOf(ad.optString("adUnitType", "notype").toUpperCase(Locale.US));
            // optInt yields 0 when "mtype" is absent or not numeric.
            final int mtype = ad.optInt("mtype");
            final MediatedAdType mediatedAdType = MediatedAdType.fromValue(mtype);

            // Only inline unit types are accepted here; interstitials go through
            // createInterstitial.
            if (!adUnitType.isInlineType()) {
                adListener.onError(new DIOError(DioErrorCode.ErrorMisc,
                        new Error("Trying to load non inline ad as inline")));
                return;
            }

            // Native ads pick their SDK class from the unit type: BANNER uses NativeBannerAd and
            // every other inline type uses NativeAd, which the casts in onAdLoaded rely on.
            if (mediatedAdType == MediatedAdType.NATIVE) {
                final NativeAdBase nativeAdBase = (adUnitType != AdUnitType.BANNER) ?
                        new NativeAd(context, tagId) : new NativeBannerAd(context, tagId);

                final NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        reportError(adError, adListener);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Guards against a callback for a different ad object; after this check
                        // the callback's ad is the same object as nativeAdBase, so casting either
                        // one is equivalent.
                        if (nativeAdBase != ad) {
                            adListener.onError(new DIOError(DioErrorCode.ErrorMisc,
                                    new Error(ERROR_LOADING_AD)));

                            return;
                        }

                        View nativeAdView;
                        switch (adUnitType) {
                            case BANNER:
                                // The fully qualified SDK attributes class is used because the
                                // simple name NativeAdViewAttributes refers to another class here,
                                // which supplies BUTTON_COLOR.
                                com.facebook.ads.NativeAdViewAttributes attr = new com.facebook.ads.NativeAdViewAttributes(context)
                                        .setButtonColor(NativeAdViewAttributes.BUTTON_COLOR)
                                        .setButtonBorderColor(NativeAdViewAttributes.BUTTON_COLOR)
                                        .setButtonTextColor(-0x1);

                                // Renders the banner with the SDK's fixed 50-pixel-high native
                                // banner template.
                                nativeAdView = NativeBannerAdView.render(context,
                                        (NativeBannerAd) nativeAdBase,
                                        NativeBannerAdView.Type.HEIGHT_50,
                                        attr);

                                break;
                            case INTERSCROLLER:
                                // Valid only because non-BANNER units were built as NativeAd
                                // above; a NativeBannerAd here would throw ClassCastException.
                                nativeAdView = new NativeInterscrollerView(context, (NativeAd) ad);
                                break;
                            case INFEED:
                            case MEDIUMRECTANGLE:
                                nativeAdView = new NativeInfeedView(context, (NativeAd) ad);
                                break;
                            // Inline types other than BANNER, INTERSCROLLER, INFEED and
                            // MEDIUMRECTANGLE load successfully but are reported as errors, so no
                            // view reaches the listener.
                            default:
                                adListener.onError(new DIOError(DioErrorCode.ErrorMisc,
                                        new Error("Unsupported ad unit: " + adUnitType)));
                                return;
                        }

                        adListener.onAdLoaded(nativeAdView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        adListener.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        adListener.onAdImpression();
                    }
                };
                // Loads using the bid markup from the JSON, with the listener attached to the load
                // config.
                nativeAdBase.loadAd(nativeAdBase.buildLoadAdConfig().
                        withAdListener(nativeAdListener).
                        withBid_2(markup).
                        build_2());
            } else {
                // Non-native inline ads use an AdView that receives the markup both in its
                // constructor and in the load config.
                final AdView adView = new AdView(context, tagId, markup);
                final AdListener adListener1 = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        reportError(adError, adListener);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Hands the already built AdView to the mediation listener; the view
                        // itself, not the callback's ad, is passed on.
                        adListener.onAdLoaded(adView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        adListener.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        adListener.onAdImpression();

                    }
                };

                adView.loadAd(adView.buildLoadAdConfig().
                        withAdListener(adListener1).
                        withBid_2(markup).
                        build_2());
            }

        } catch (Exception e) {
            // Only exceptions thrown while this method runs reach this handler; failures reported
            // later by the SDK come through the listeners' onError.
            adListener.onError(new DIOError(DioErrorCode.ErrorMisc,  e));
        }
    }

    @Override
    public void createInterstitial(Context context, JSONObject ad, MediatedInterstitialAdListener adListener) {
        try {
            final String tagId = ad.optString("tagid");
            final String markup = ad.optString("markup");
            final AdUnitType adUnitType = AdUnitType.valueOf(ad.optString("adUnitType", "notype").toUpperCase(Locale.US));

            // Any unit type other than INTERSTITIAL is refused, including a missing type.
            if (adUnitType != AdUnitType.INTERSTITIAL) {
                adListener.onError(new DIOError(DioErrorCode.ErrorMisc,
                        new Error("Trying to load non interstitial ad as interstitial")));
                return;
            }

            // Unlike AdView, the interstitial gets the markup only through the load config below.
            final InterstitialAd interstitialAd = new InterstitialAd(context, tagId);


            final InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError)  {
                    reportError(adError, adListener);
                }

                /**
                 * Interstitial dismissed callback
                 */
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    adListener.onInterstitialDismissed();
                }

                /**
                 * Interstitial displayed callback
                 */
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    adListener.onInterstitialDisplayed();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Passes a method reference instead of showing the ad, so the mediation side
                    // decides when interstitialAd.show runs.
                    adListener.onAdLoaded(interstitialAd::show);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    adListener.onAdClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    adListener.onAdImpression();
                }
            };
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().
                    withAdListener(interstitialAdListener).
                    withBid_2(markup).
                    build_2());
        } catch (Exception e) {
            // Failures such as an unknown adUnitType, which makes valueOf throw, are reported as
            // ErrorMisc with the thrown exception attached.
            adListener.onError(new DIOError(DioErrorCode.ErrorMisc, e));
        }
    }
}
