/*
 * Supplies a value chosen by type from the target given at construction, for a caller that needs
 * it only when invoke runs. Types 0 to 4 pass the target to a static method of its own ad or
 * renderer class. Type 5 invokes the target's stored function and casts the result to File. Type 6
 * returns the target as a Type. Every other type looks up a LinearLayout in a FallbackAdsView. The
 * target must be of the class its type expects, or invoke throws ClassCastException.
 */
package com.renlarix.sdk;

import android.widget.LinearLayout;

import com.renlarix.sdk.vast.VastAdRenderer;
import com.syledor.tapatalkpro.ads.ui.FallbackAdsView;

import app.resources2.ViewIds;
import functions.Function0;

import java.io.File;
import java.lang.reflect.Type;

public final class LazyTargetSuppliers implements Function0 {

    public final int type;
    public final Object target;

    @Override
    public final Object invoke() {
        Object target = this.target;
        switch (type) {
            case 0:
                return RenlaRixBannerAd.c((RenlaRixBannerAd) target);
            case 1:
                return RenlaRixInterstitialAd.d((RenlaRixInterstitialAd) target);
            case 2:
                return RenlaRixOmniAd.f((RenlaRixOmniAd) target);
            case 3:
                return RenlaRixRewardedAd.c((RenlaRixRewardedAd) target);
            case 4:
                return VastAdRenderer.a((VastAdRenderer) target);
            case 5:
                return (File) ((com.zenlaren.storage.b_2) target).a.invoke();
            case 6:
                // The target itself is the result; nothing is computed.
                return (Type) target;
            // Reached for any type that is not 0 to 6, negative values included, so such a target
            // must be a FallbackAdsView.
            default: {
                FallbackAdsView fallbackAdsView = (FallbackAdsView) target;
                int layoutId = ViewIds.vip_purchase_layout;
                return (LinearLayout) fallbackAdsView.findViewById(layoutId);
            }
        }
    }

    public LazyTargetSuppliers(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
