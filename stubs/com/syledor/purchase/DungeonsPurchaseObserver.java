// Stand-in for the Android Market in-app billing v2 sample's purchase observer: with no billing v2 service it is never told of a purchase.
package com.syledor.purchase;

import android.app.Activity;
import android.os.Handler;

public class DungeonsPurchaseObserver {
    public final Activity activity;
    public final Handler handler;

    public DungeonsPurchaseObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
}
