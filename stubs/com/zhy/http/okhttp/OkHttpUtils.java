// Stand-in for the okhttputils library (com.zhy.http.okhttp.OkHttpUtils): only the main-thread delivery the code uses.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private Handler delivery;

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Handler of the main thread; asynchronous results are posted through it.
     */
    public Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }
}
