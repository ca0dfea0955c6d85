// Stand-in for the display.io SDK's AdRequest (renamed com.calsavex.ads): requestAd() always ends in onNoAds.
package com.calsavex.ads.request;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.listeners.AdRequestListener;

import java.util.UUID;

public class AdRequest {
    private final String id = UUID.randomUUID().toString();
    private final String placementId;
    private AdRequestListener listener;

    public AdRequest(String placementId) {
        this.placementId = placementId;
    }

    public String getId() {
        return id;
    }

    public void setAdRequestListener(AdRequestListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        if (listener != null) {
            listener.onNoAds(new DIOError("No ads for placement " + placementId));
        }
    }

    /**
     * Always null here, because no ad is ever loaded.
     */
    public Ad getAd() {
        return null;
    }
}
