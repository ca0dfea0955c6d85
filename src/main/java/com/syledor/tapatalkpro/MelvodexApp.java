/*
 * Sets up the process when the app starts. attachBaseContext installs MultiDex. onCreate then
 * publishes the application as the static instance, sets the base application's edition and build
 * flags, and starts purchases, function config, async init, crash reporting, Facebook and an
 * IO-thread startup task. It also initializes the ad controller once. The application registers
 * itself for activity lifecycle events so it can keep weak references to live activities, and it
 * passes memory pressure on to Glide. Static fields hold screen references and the shared forum
 * status for other code to read.
 */
package com.syledor.tapatalkpro;

import app.feed.ActionCallback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.calsavex.ads.Controller;
import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.ssl.Android35SSLConfig;
import com.melvodex.base.util.L;
import com.melvodex.base.util.MelvodexInternalLog;
import com.melvodex.iap.IAPManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapter.AppInitHelper;
import adapter.AsyncInitTask;
import app.startup.AppStartup;
import app.startup.CrashReportHandler;
import media.subtitle.BannerFactory;

import rx.Emitter;
import rx.Observable;
import rx.schedulers.Schedulers;

public class MelvodexApp extends TKBaseApplication implements Application.ActivityLifecycleCallbacks {
    public static boolean initialized = false;
    public static MelvodexApp instance;
    /**
     * The references are weak, so a tracked activity can still be garbage collected. Entries are
     * added in onActivityCreated and removed in onActivityDestroyed.
     */
    public final ArrayList activityRefs = new ArrayList<>();

    // Read by the older tablet screens: their own SQLite file (favorites, subscriptions), links and
    // ad slots. No build of this app sets the rebranding or ad values, so they stay empty.
    public static String database_name = "melvodex_hd.db";
    public static String database_version = "1";
    public static String rate_url = "market://details?id=com.syledor.melvodexHD";
    public static String rebranding_url;
    public static String rebranding_name;
    public static String rebranding_id;
    public static String Admob_Id;
    public static String bottomSlotName;
    public static boolean needDFP;
    private static com.syledor.melvodexHD.ui.activity.Entrance entrance;
    private static com.syledor.melvodexHD.ui.activity.Entrance_main entranceMain;

    public static com.syledor.melvodexHD.ui.activity.Entrance getEntrance() {
        return entrance;
    }

    public static void setEntrance(com.syledor.melvodexHD.ui.activity.Entrance activity) {
        entrance = activity;
    }

    public static void setEntrance_main(com.syledor.melvodexHD.ui.activity.Entrance_main activity) {
        entranceMain = activity;
    }

    /** The forum the older screens have open. */
    private com.melvodex.base.forum.ForumStatus forumStatus;

    public com.melvodex.base.forum.ForumStatus getForumStatus() {
        return forumStatus;
    }

    public void setForumStatus(com.melvodex.base.forum.ForumStatus forumStatus) {
        this.forumStatus = forumStatus;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, right after the base context is attached and before
        // onCreate, so classes in secondary dex files can load on platforms without native
        // multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 9, each process other than the main one needs its own WebView data
        // directory. The suffix is the process name, and it has to be set before any WebView is
        // created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // The instance is published before the init calls below, so code they start can already
        // reach the application through it.
        MelvodexApp.instance = this;
        // These static flags belong to the base application. This build sets itself as the Pro
        // edition, not byo, not free and not debug.
        isByo = false;
        isFree = false;
        isPro = true;
        debugSSH = false;
        // The remote debug switch is read from the stored preference, which defaults to off, and
        // is copied into the base flag.
        MelvodexInternalLog.sRemoteDebugKey = Prefs.get(this).getBoolean("instabuglogenable", false);
        isInstantBugLogEnable = MelvodexInternalLog.sRemoteDebugKey;
        codeBase = 2025082601;
        appVersion = 2025082601;
        isDebug = false;
        buildTime = "1756246736";
        rebrandingId = "87676";
        rebrandingAid = "15979";
        RID_THUMPERTALK = "206";

        IAPManager.Companion.getSingleton().initialize(this);
        FunctionConfig.refreshFunctionConfig(this);
        AppInitHelper appInitHelper = new AppInitHelper(this);
        new AsyncInitTask(appInitHelper).execute();
        // The current default handler is read first and given to CrashReportHandler. Reading it
        // after the replacement would return the new handler itself.
        Thread.UncaughtExceptionHandler defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(defaultCrashHandler));

        FacebookSdk.sdkInitialize(this);
        // AppStartup acts as the Observable source and runs on an IO thread, which keeps its work
        // off the main thread. Buffered backpressure holds any emitted items until ActionCallback
        // takes them.
        Observable.create(new AppStartup(this), Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io())
                .subscribe(new ActionCallback(12));
        // Registration happens during Application.onCreate, before any activity of the process is
        // created, so every activity passes through onActivityCreated.
        registerActivityLifecycleCallbacks(this);

        Android35SSLConfig.disableConscryptForAndroid15();

        Controller manager = Controller.getInstance();
        // The controller is set up only when it reports that it is not initialized, so an earlier
        // initialization is not repeated.
        if (!manager.isInitialized()) {
            L.d("init controller");
            Controller.getInstance().init(this, "YOUR_DISPLAYIO_APP_ID", new BannerFactory(10));
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide can free its memory caches when the system is low on memory. onTrimMemory passes
        // the trim level to Glide for the same purpose.
        Glide.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).onTrimMemory(level);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityRefs.add(new WeakReference(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Looks for the first live reference equal to the destroyed activity. If none matches, pos
        // stays -1 and the list is left as it is.
        int pos = -1;
        for (int i = 0; i < activityRefs.size(); i++) {
            WeakReference refItem = (WeakReference) activityRefs.get(i);
            if (refItem != null && refItem.get() != null && activity.equals(refItem.get())) {
                pos = i;
                break;
            }
        }
        if (pos != -1) activityRefs.remove(pos);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

}
