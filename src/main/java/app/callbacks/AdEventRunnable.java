/*
 * Runnable that stores up to three untyped arguments, a boolean and a type code, and on run casts
 * the arguments to the types the selected case expects before forwarding them to one static
 * callback. Types 0 to 7 each choose a fixed target method and argument order. Any other type
 * sends a crash report through the CrashlyticsController's report sender. The constructors differ
 * only in parameter order, so callers must pass objects whose runtime types match the case their
 * type code picks, or the casts in run throw ClassCastException.
 */
package app.callbacks;

import android.util.Log;

import app.rollout.ExceptionInfo;

import com.applovin.impl.l2;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.inmobi.media.a9_2;
import com.inmobi.media.c9_2;
import com.inmobi.media.l9_2;

import report.CrashReport;

import java.util.Map;

import crash.CrashlyticsController;
import crash.ReportSender;

public final class AdEventRunnable implements Runnable {
    /**
     * Positional arguments whose meaning depends on type; each case casts first, second and third
     * to its own parameter types.
     */
    public final Object first, second, third;
    public final boolean flag;
    public final int type;

    public AdEventRunnable(
        final Object first,
        final Object second,
        final Object third,
        final boolean flag,
        final int type
    ) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    /**
     * Always sets type 0, storing the callback first, then the a9_2 and l9_2 arguments, which is
     * the order case 0 casts them back in.
     */
    public AdEventRunnable(
        final c9_2 callback,
        final boolean flag,
        final a9_2 str,
        final l9_2 map
    ) {
        this.type = 0;
        this.first = callback;
        this.flag = flag;
        this.second = str;
        this.third = map;
    }

    /**
     * Fills the same fields as the first constructor; only the parameter order differs.
     */
    public AdEventRunnable(
        final boolean flag,
        final Object first,
        final Object second,
        final Object third,
        final int type
    ) {
        this.type = type;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override public final void run() {
        switch (this.type) {
            case 0:
                a9_2.a(
                    (c9_2) this.first, this.flag,
                    (a9_2) this.second, (l9_2) this.third
                );
                break;
            case 1:
                l2.i(
                    this.flag, (MaxAdListener) this.first,
                           (String) this.second, (MaxError) this.third
                );
                break;
            case 2:
                l2.J(
                    this.flag, (MaxNativeAdListener) this.first,
                           (MaxNativeAdView) this.second, (MaxAd) this.third
                );
                break;
            case 3:
                l2.y(
                    this.flag, (MaxRewardedAdListener) this.first,
                           (MaxAd) this.second, (MaxReward) this.third
                );
                break;
            case 4:
                l2.m(
                    this.flag, (MaxNativeAdListener) this.first,
                           (String) this.second, (MaxError) this.third
                );
                break;
            case 5:
                l2.v(
                    this.flag, (MaxAdExpirationListener) this.first,
                           (MaxAd) this.second, (MaxAd) this.third
                );
                break;
            case 6:
                l2.l(
                    this.flag, (MaxAdListener) this.first,
                           (MaxAd) this.second, (MaxError) this.third
                );
                break;
            case 7:
                // Unlike the l2 cases, the flag goes last here and first is the EventServiceImpl
                // instance itself.
                EventServiceImpl.a(
                    (EventServiceImpl) this.first,
                    (String) this.second, (Map) this.third, this.flag
                );
                break;
            default:
                // Every type outside 0 to 7 lands here, so first must be a CrashlyticsController,
                // second a CrashReport and third an ExceptionInfo.
                final CrashlyticsController crashlyticsController = (CrashlyticsController) this.first;
                // getClass() throws NullPointerException when first is null, before anything is
                // sent.
                crashlyticsController.getClass();
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                // The ExceptionInfo's id becomes the report id passed to send, together with the
                // report and the flag.
                final String reportId = ((ExceptionInfo) this.third).id;
                final ReportSender reportSender = (ReportSender) crashlyticsController.reportSender;
                reportSender.send((CrashReport) this.second, reportId, this.flag);
        }
    }
}
