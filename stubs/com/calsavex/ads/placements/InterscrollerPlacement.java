// Stand-in for the display.io SDK's InterscrollerPlacement (renamed com.calsavex.ads).
package com.calsavex.ads.placements;

import com.calsavex.ads.containers.InterscrollerContainer;

public class InterscrollerPlacement extends Placement {
    public InterscrollerPlacement(String id) {
        super(id);
    }

    public InterscrollerContainer getContainer(String requestId) {
        return null;
    }
}
