// Stand-in for the display.io SDK's InterscrollerContainer (renamed com.calsavex.ads).
package com.calsavex.ads.containers;

import android.view.ViewGroup;

public class InterscrollerContainer {
    public void bindTo(ViewGroup parent) {
    }
}
