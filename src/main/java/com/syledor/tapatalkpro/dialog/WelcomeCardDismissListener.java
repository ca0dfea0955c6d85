package com.syledor.tapatalkpro.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.melvodex.base.cache.pref.Prefs;

/**
 * On any dismissal, passes a permanent-prefs editor and the "feed_welcomecard_close_time" key to
 * AppHelpers.putCurrentTime, the same call the close button makes.
 */
public final class WelcomeCardDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;

    public WelcomeCardDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        net.pubnative.lite.sdk.AppHelpers.putCurrentTime(Prefs.getPermanet(activity).edit(), "feed_welcomecard_close_time");
    }
}
