// Stand-in for the display.io SDK's InlineContainer (renamed com.calsavex.ads): an empty row view.
package com.calsavex.ads.containers;

import android.content.Context;
import android.widget.RelativeLayout;

public class InlineContainer {
    public static RelativeLayout getAdView(Context context) {
        return new RelativeLayout(context);
    }
}
