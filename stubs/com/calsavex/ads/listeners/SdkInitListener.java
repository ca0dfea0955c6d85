// Stand-in for the display.io SDK's SdkInitListener (renamed com.calsavex.ads).
package com.calsavex.ads.listeners;

import com.calsavex.ads.exceptions.DIOError;

public interface SdkInitListener {
    void onInit();

    void onInitError(DIOError error);
}
