package com.syledor.tapatalkpro.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.melvodex.base.cache.pref.Prefs;

/**
 * Close button for the welcome card dialog.
 */
public final class WelcomeCardCloseClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Activity activity;

    public WelcomeCardCloseClickListener(AlertDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first, and then the close-time key is handed to
        // AppHelpers.putCurrentTime, as WelcomeCardDismissListener also does.
        dialog.dismiss();
        net.pubnative.lite.sdk.AppHelpers.putCurrentTime(Prefs.getPermanet(activity).edit(), "feed_welcomecard_close_time");
    }
}
