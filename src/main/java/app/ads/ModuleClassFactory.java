/*
 * Hands out one dependency-injection object per instance, chosen by the integer type tag given at
 * construction. Types 0, 1, 2 and every unlisted value pass the module and the DiConstructor to a
 * static method on a module interface. Type 3 returns the module itself as an Application. Type 4
 * builds an AppConfigChecker from a logger and AppMetaData resolved through the DiConstructor. The
 * module must match its type, or the cast throws ClassCastException.
 */
package app.ads;

import android.app.Application;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.appconfigcheck.AppConfigChecker;
import com.smaato.sdk.core.appconfigcheck.ExpectedManifestEntries;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.log.DiLogLayer;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.AppMetaData;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;

public final class ModuleClassFactory implements ClassFactory {

    /**
     * Selects the branch in get; any value outside 0 to 4 falls to the rewarded-ads case.
     */
    public final int type;
    public final Object module;

    public ModuleClassFactory(Object module, int type) {
        this.type = type;
        this.module = module;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (type) {
            case 0:
                return InterstitialModuleInterface.a((InterstitialModuleInterface) module, diConstructor);
            case 1:
                return BannerModuleInterface.c((BannerModuleInterface) module, diConstructor);
            case 2:
                return NativeModuleInterface.f((NativeModuleInterface) module, diConstructor);
            case 3:
                return (Application) module;
            case 4:
                Logger logger = DiLogLayer.getLoggerFrom(diConstructor);
                AppMetaData appMetaData = diConstructor.get(AppMetaData.class);
                return new AppConfigChecker(
                        logger,
                        (ExpectedManifestEntries) module,
                        appMetaData);
            // Type 5 and any other unlisted value end up here.
            default:
                return RewardedAdsModuleInterface.e((RewardedAdsModuleInterface) module, diConstructor);
        }
    }
}
