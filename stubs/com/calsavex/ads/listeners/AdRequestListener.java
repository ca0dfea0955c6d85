// Stand-in for the display.io SDK's AdRequestListener (renamed com.calsavex.ads).
package com.calsavex.ads.listeners;

import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.exceptions.DIOError;

public interface AdRequestListener {
    void onAdReceived(Ad ad);

    void onFailedToLoad(DIOError error);

    void onNoAds(DIOError error);
}
