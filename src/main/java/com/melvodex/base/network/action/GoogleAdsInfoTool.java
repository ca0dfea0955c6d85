/*
 * Fetches the device's Google advertising id; getAdvertisingIdInfo blocks, so Init runs it on a
 * new thread and keeps the result in the static googleAdsId, while getAdvertisingId runs it on the
 * caller's thread.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.melvodex.base.util.L;

public class GoogleAdsInfoTool {
    public static String googleAdsId = null;
    public static Boolean isInitializing = false;

    public static void Init(final  Context baseContext){
        // Returns at once if the id is known or a fetch is running; a fetch that yields null
        // leaves googleAdsId null, so a later Init tries again.
        if ((googleAdsId != null) || (isInitializing)) return;
        isInitializing = true;

        new Thread() {
            @Override
            public void run() {
                googleAdsId = getAdvertisingId(baseContext);
                isInitializing = false;
            }
        }.start();
    }

    public static String getAdvertisingId(Context context){
        return getIdThread(context);
    }

    /**
     * Any exception is logged and yields null.
     */
    private static String getIdThread(Context context) {
        String id = null;
        AdvertisingIdClient.Info info = null;
        try {
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (IllegalStateException | GooglePlayServicesRepairableException e) {
                L.e(e);
            }
        } catch (Exception e) {
            L.e(e);
        }
        if (info != null) id = info.getId();
        return id;
    }
}
