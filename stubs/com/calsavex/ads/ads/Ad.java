// Stand-in for the display.io SDK's Ad (renamed com.calsavex.ads).
package com.calsavex.ads.ads;

import android.content.Context;

import com.calsavex.ads.listeners.AdEventListener;

public abstract class Ad {
    protected AdEventListener eventListener;
    protected boolean impressed;

    public void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public boolean isImpressed() {
        return impressed;
    }

    public abstract void showAd(Context context);
}
