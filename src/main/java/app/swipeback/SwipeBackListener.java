/*
 * Keeps the shared SwipeBackHelper; SwipeBackActivity adds one to the layout's listener list in
 * onCreate.
 */
package app.swipeback;

import swipelayout.SwipeEventListener;

public final class SwipeBackListener implements SwipeEventListener {

    public final SwipeBackHelper helper;

    public SwipeBackListener(SwipeBackHelper helper) {
        this.helper = helper;
    }

}
