package com.syledor.tapatalkpro.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melvodex.base.util.L;

import gesture.LongPressTarget;
import app.resources2.ViewIds;
import app.thread.ThreadFragment;

/**
 * One listener for several target types, chosen by mode: 0 button, 1 label, 2 menu, 3 thread
 * fragment, 4 long-press target. Each case casts target, so a target that does not match its mode
 * throws ClassCastException.
 */
public final class FabGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    public final Object target;

    public FabGestureListener(Object object, int option) {
        this.mode = option;
        this.target = object;
    }

    @Override 
    public boolean onDown(MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                FloatingActionButton view = (FloatingActionButton) target;
                // A button and its label are pressed together. The label is found through the
                // fab_label tag, and mode 1 does the reverse lookup through label.fab.
                FloatingActionLabel label = (FloatingActionLabel) view.getTag(ViewIds.fab_label);
                if (label != null) {
                    label.onActionDown();
                }
                view.onActionDown();
                return super.onDown(motionEvent);
            case 1:
                FloatingActionLabel label1 = (FloatingActionLabel) target;
                label1.onActionDown();
                if (label1.fab != null) {
                    label1.fab.onActionDown();
                }
                return super.onDown(motionEvent);
            case 2:
                FloatingActionMenu menu = (FloatingActionMenu) target;
                // The menu consumes the down only when it is open and set to close on an outside
                // touch.
                return menu.closeOnTouchOutside && menu.opened;
            default:
                return super.onDown(motionEvent);
        }
    }


    @Override 
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float paramFloat1, float paramFloat2) {
        switch (mode) {
            case 4:
                ((LongPressTarget) target).getClass();
                return false;
        }
        return super.onFling(motionEvent, motionEvent1, paramFloat1, paramFloat2);
    }

    @Override 
    public void onLongPress(MotionEvent motionEvent) {
        switch (mode) {
            case 4:
                LongPressTarget longPressTarget = (LongPressTarget) target;
                // A long press is ignored when no listener is set.
                if (longPressTarget.onLongClickListener != null) {
                    longPressTarget.onLongClickListener.onLongClick(longPressTarget.targetView);
                }
                return;
        }
        super.onLongPress(motionEvent);
    }


    @Override 
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float paramFloat1, float distanceY) {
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
                return super.onScroll(motionEvent, motionEvent1, paramFloat1, distanceY);
        }
    }

    @Override 
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                FloatingActionButton view = (FloatingActionButton) target;
                FloatingActionLabel label = (FloatingActionLabel) view.getTag(ViewIds.fab_label);
                if (label != null) {
                    label.onActionUp();
                }
                view.onActionUp();
                return super.onSingleTapUp(motionEvent);
            case 1:
                FloatingActionLabel label1 = (FloatingActionLabel) target;
                label1.onActionUp();
                if (label1.fab != null) {
                    label1.fab.onActionUp();
                }
                return super.onSingleTapUp(motionEvent);
            case 2:
                FloatingActionMenu menu = (FloatingActionMenu) target;
                // A tap closes the menu, animated according to its own flag, and the event is
                // consumed.
                menu.close(menu.animated);
                return true;
            default:
                return super.onSingleTapUp(motionEvent);
        }
    }
}
