/*
 * Routes each touch event to one of three handlers, picked by the caseId given at construction,
 * and every handler uses the same GestureDetector.
 */
package com.smaato.sdk.richmedia.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.smaato.sdk.video.vast.widget.element.VastElementView;

public final class DetectorTouchListener implements View.OnTouchListener {
    public final int caseId;
    public final GestureDetector detector;

    public DetectorTouchListener(GestureDetector gestureDetector, int i) {
        this.caseId = i;
        this.detector = gestureDetector;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.caseId) {
            case 0:
                return RichMediaWebView.handleTouch(this.detector, view, motionEvent);
            case 1:
                // Case 1 feeds the event to the detector but returns false, so the touch is not
                // consumed and the view's own handling still runs.
                this.detector.onTouchEvent(motionEvent);
                return false;
            // Any caseId other than 0 or 1 goes to the VastElementView handler.
            default:
                return VastElementView.handleTouch(this.detector, view, motionEvent);
        }
    }
}
