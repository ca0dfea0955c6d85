/*
 * Shows a network-block notice dialog at most once per 48-hour window, and only when the caller
 * reports a block and the device is connected. The last show time is read from and written to
 * shared preferences through the application context. The dialog itself is built on the caller's
 * context, held weakly so the checker does not keep it alive.
 */
package com.melvodex.base.network.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.melvodex.base.R;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.NetWorkTools;

public class NetWorkBlockChecker {

    private Context mContext;
    private AlertDialog mDialog;
    private WeakReference<Context> mUiContext;

    public NetWorkBlockChecker(Context context) {
        this.mContext = context.getApplicationContext();
        this.mUiContext = new WeakReference<>(context);
    }

    private void showBlockDialog() {
        try {
            // If the caller's context has been collected, get() returns null; anything thrown
            // while building or showing is caught and printed, and no dialog appears.
            mDialog = new AlertDialog.Builder(mUiContext.get()).create();
            LayoutInflater inflater = LayoutInflater.from(mDialog.getContext());
            View view = inflater.inflate(R.layout.dialog_network_block, null);
            TextView positiveBtn = (TextView) view.findViewById(R.id.positive_btn);
            mDialog.setView(view);
            positiveBtn.setOnClickListener(v -> mDialog.dismiss());
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkBlockAndShowDialog(boolean blocked) {
        SharedPreferences preferences = Prefs.get(mContext);
        long lastTime = preferences.getLong(Prefs.NETWORK_CHECK_DIALOG_SHOWTIME, 0l);

        long curTime = System.currentTimeMillis();
        boolean isNetConnected = NetWorkTools.isNetConnected(mContext);
        // show at most once every 48 hours
        if (blocked && isNetConnected && (curTime - lastTime > 172800000L)) {
            showBlockDialog();
            // The show time is recorded only after showBlockDialog returns, which starts the next
            // 48-hour window.
            preferences.edit().putLong(Prefs.NETWORK_CHECK_DIALOG_SHOWTIME, curTime).apply();
        }
    }
}
