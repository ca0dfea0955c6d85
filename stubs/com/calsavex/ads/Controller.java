// Stand-in for the display.io SDK's Controller (com.brandio.ads.Controller, renamed com.calsavex.ads): no ad server, every ad request ends in onNoAds.
package com.calsavex.ads;

import android.content.Context;

import com.calsavex.ads.listeners.SdkInitListener;
import com.calsavex.ads.placements.Placement;

import java.util.HashMap;
import java.util.Map;

public class Controller {
    private static Controller instance;

    private final Map<String, Placement> placements = new HashMap<>();
    private boolean initialized;

    public static synchronized Controller getInstance() {
        if (instance == null) {
            instance = new Controller();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Succeeds at once with no network call and ignores the app id, where display.io initialises
     * online and can report onInitError.
     */
    public void init(Context context, String appId, SdkInitListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInit();
        }
    }

    public Placement getPlacement(String placementId) throws com.calsavex.ads.exceptions.DioSdkException {
        Placement placement = placements.get(placementId);
        if (placement == null) {
            placement = new Placement(placementId);
            placements.put(placementId, placement);
        }
        return placement;
    }
}
