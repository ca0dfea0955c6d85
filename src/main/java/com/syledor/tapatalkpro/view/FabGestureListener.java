package com.syledor.tapatalkpro.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melvodex.base.util.L;

import app.thread.ThreadFragment;

/**
 * Gesture listener of the thread screen (mode 3): scrolling back up at the top of the list loads
 * the page before the first loaded one. Other modes keep the default gestures.
 */
public final class FabGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    public final Object target;

    public FabGestureListener(Object object, int option) {
        this.mode = option;
        this.target = object;
    }

    @Override 
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (mode) {
            case 3:
                L.d("DistanceY", distanceY);
                // A negative distanceY means the finger is moving down, scrolling the thread
                // toward its start.
                if (distanceY < 0.0f) {
                    ThreadFragment threadFragment = (ThreadFragment) target;
                    // The earlier page loads only when headLoaded is false and the first loaded
                    // floor is not 0. Setting headLoaded before loadPage stops later scroll events
                    // from starting a second load.
                    if (!threadFragment.headLoaded && threadFragment.linearLayoutManager.findFirstVisibleItemPosition() == 0 && threadFragment.firstLoadedFloor != 0) {
                        threadFragment.adapter.addThreadHeaderLoading();
                        if (!threadFragment.headLoaded) {
                            threadFragment.headLoaded = true;
                            // Uses integer division. For example, firstLoadedFloor 30 gives 30 /
                            // 10 - 1 = 2, and 35 gives 2 as well.
                            threadFragment.loadPage(threadFragment.firstLoadedFloor / 10 - 1, false, true, false);
                        }
                    }
                }
            // Case 3 falls through here, so onScroll always returns the result of super.
            default:
                return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
