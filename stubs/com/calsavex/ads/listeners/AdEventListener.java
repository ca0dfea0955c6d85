// Stand-in for the display.io SDK's AdEventListener (renamed com.calsavex.ads).
package com.calsavex.ads.listeners;

import com.calsavex.ads.ads.Ad;

public interface AdEventListener {
    void onShown(Ad ad);

    void onFailedToShow(Ad ad);

    void onClicked(Ad ad);

    void onClosed(Ad ad);

    default void onAdCompleted(Ad ad) {
    }

    default void onAdStarted(Ad ad) {
    }

    default void onSoundToggle(boolean on) {
    }
}
