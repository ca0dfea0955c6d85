/*
 * Startup action, run as an Rx Action1 that receives an Emitter, which initializes app-wide
 * libraries in sequence on the calling thread. It sets up the wallet library and runs
 * WalletInitAction as an Observable on a new thread, observed on the main thread by BannerFactory.
 * Emoji, Firebase, a StrictMode VM policy and Facebook app events follow, then analytics user
 * properties and the Crashlytics user id. Last, it asks Google Play services to install the
 * security provider asynchronously.
 */
package app.startup;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.StrictMode;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syledor.tapatalkpro.MelvodexApp;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.wallet.TkWallet;

import app.download.SecurityProviderListener;
import init.WalletInitAction;
import media.subtitle.BannerFactory;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class AppStartup implements Action1 {

    /** A local reference to the application context. */
    public final MelvodexApp app;

    public AppStartup(MelvodexApp app) {
        this.app = app;
    }

    @Override
    public final void call(Object o) {
        Emitter emitter = (Emitter) o;

        // Init wallet lib
        TkWallet.getInstance().initialize(app);

        Observable.create(new WalletInitAction(app), Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BannerFactory(15));

        app.initEmoji();
        // A Firebase initialization failure is swallowed so the remaining steps still run.
        try {
            FirebaseApp.initializeApp(app);
        } catch (Exception e) {}

        // Install an empty VM policy
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        app.getApplicationContext().getPackageName();

        FacebookSdk.setAutoLogAppEventsEnabled(true);
        AppEventsLogger.activateApp(app);

        // User ids and properties are set only for a positive account id; group splits users by
        // parity, so id 1001 is group a and 1002 is group b.
        if (MelvodexId.getInstance().getAuid() > 0) {
            String group = MelvodexId.getInstance().getAuid() % 2 == 0 ? "b" : "a";
            String membership = "normal";
            // Membership is checked in priority order: silent, then vip_plus, vip and lighthouse,
            // else normal, so a user matching several gets the first.
            if (MelvodexId.getInstance().isSilentUser()) {
                membership = "silent";
            } else {
                if (MelvodexId.getInstance().isVipPlus()) {
                    membership = "vip_plus";
                } else if (MelvodexId.getInstance().isVIP()) {
                    membership = "vip";
                } else if (MelvodexId.getInstance().isLightHouse()) {
                    membership = "lighthouse";
                }
            }

            BaseBundle bundle = new Bundle();
            bundle.putString("group", group);
            bundle.putString("membership", membership);
            AppEventsLogger.setUserID(String.valueOf(MelvodexId.getInstance().getAuid()));
            FirebaseAnalytics.getInstance(app).setUserId(String.valueOf(MelvodexId.getInstance().getAuid()));
            FirebaseAnalytics.getInstance(app).setUserProperty("membership", membership);
            FirebaseAnalytics.getInstance(app).setUserProperty("group", group);
        }

        try {
            // Crashlytics is fetched as a Firebase component; a missing component is turned into
            // an exception, which the catch swallows along with any other failure.
            FirebaseCrashlytics crashlyticsWrapper = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
            if (crashlyticsWrapper == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            String userId = String.valueOf(MelvodexId.getInstance().getAuid());
            crashlyticsWrapper.setUserId(userId);
        } catch (Exception ignored){}

        try {
            // The listener receives the asynchronous result; failures to start the install are
            // ignored.
            ProviderInstaller.installIfNeededAsync(app, new SecurityProviderListener());
        } catch (Exception e){}
    }
}
