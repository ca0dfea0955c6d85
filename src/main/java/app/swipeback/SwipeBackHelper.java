/*
 * Holds the activity and its layout, shared between SwipeBackActivity and SwipeBackListener.
 */
package app.swipeback;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
* Swipe back helper class
*/
public final class SwipeBackHelper {

    public SwipeBackActivity activity;
    public SwipeBackLayout swipeBackLayout;

}
