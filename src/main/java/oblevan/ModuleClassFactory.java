/*
 * Implements the Smaato SDK's ClassFactory by dispatching on an index fixed at construction. Each
 * index from 0 to 28 forwards the DiConstructor to one static method of an SDK module interface or
 * DI layer class, and every other index goes to BannerModuleInterface.f. One instance therefore
 * stands for one provider, and registering several providers takes one instance per index.
 */
package oblevan;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class ModuleClassFactory implements ClassFactory{

    /**
     * This selects which static method get calls. It cannot change after construction.
     */
    public final int index;

    public ModuleClassFactory(int index) {
        this.index = index;
    }

    @Override
    public Object get(DiConstructor diConstructor) {
        // Indices are grouped by owner: 0–1 MvvmCommonInterface, 2–15 DiMacros, 16–19
        // DiAdQualityViolationReporterLayer, 20–21 DiWebViewLayer, 22–23 IahbModuleInterface,
        // 24–26 InterstitialModuleInterface, and 27 upward BannerModuleInterface.
        switch (index) {
            case 0:
                return MvvmCommonInterface.b(diConstructor);
            case 1:
                return MvvmCommonInterface.h(diConstructor);
            case 2:
                return DiMacros.u(diConstructor);
            case 3:
                return DiMacros.j(diConstructor);
            case 4:
                return DiMacros.o(diConstructor);

            case 5:
                return DiMacros.s(diConstructor);
            case 6:
                return DiMacros.g(diConstructor);
            case 7:
                return DiMacros.b(diConstructor);
            case 8:
                return DiMacros.c(diConstructor);
            case 9:
                return DiMacros.a(diConstructor);
            case 10:
                return DiMacros.k(diConstructor);
            case 11:
                return DiMacros.q(diConstructor);
            case 12:
                return DiMacros.m(diConstructor);
            case 13:
                return DiMacros.r(diConstructor);
            case 14:
                return DiMacros.h(diConstructor);
            case 15:
                return DiMacros.d(diConstructor);
            case 16:
                return DiAdQualityViolationReporterLayer.a(diConstructor);
            case 17:
                return DiAdQualityViolationReporterLayer.d(diConstructor);
            case 18:
                return DiAdQualityViolationReporterLayer.c(diConstructor);
            case 19:
                return DiAdQualityViolationReporterLayer.e(diConstructor);
            case 20:
                return DiWebViewLayer.c(diConstructor);
            case 21:
                return DiWebViewLayer.b(diConstructor);
            case 22:
                return IahbModuleInterface.b(diConstructor);
            case 23:
                return IahbModuleInterface.c(diConstructor);
            case 24:
                return InterstitialModuleInterface.c(diConstructor);
            case 25:
                return InterstitialModuleInterface.e(diConstructor);
            case 26:
                return InterstitialModuleInterface.d(diConstructor);
            case 27:
                return BannerModuleInterface.a(diConstructor);
            case 28:
                return BannerModuleInterface.e(diConstructor);
            // The default branch takes 29 and every index outside 0–28, negative ones included, so
            // an out-of-range index still returns BannerModuleInterface.f's result rather than
            // throwing.
            default:
                return BannerModuleInterface.f(diConstructor);
        }
    }
}
