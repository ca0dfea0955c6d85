/*
 * Maps each script-evaluation result to one of three handlers by the fixed callbackId, so one
 * callback class can serve several evaluation call sites.
 */
package com.calsavex.ads.ads.supers;

import android.webkit.ValueCallback;

import net.pubnative.lite.sdk.mraid.MRAIDView;

// Routes a script evaluation result to the handler selected by callbackId
public final class ValueDispatcher implements ValueCallback {
    public final int callbackId;

    public ValueDispatcher(int t) {
        callbackId = t;
    }

    @Override
    public void onReceiveValue(Object value) {
        // Id 0 and 1 go to two different HtmlAd handlers, and any other id, negative ones
        // included, falls through to MRAIDView.k; the value is cast to String, so a non-String
        // result throws ClassCastException.
        int t = callbackId;
        String str = (String) value;
        switch (t) {
            case 0:
                HtmlAd.onScriptEvaluated(str);
                return;
            case 1:
                HtmlAd.onScriptValueReceived(str);
                return;
            default:
                MRAIDView.k(str);
                return;
        }
    }
}
