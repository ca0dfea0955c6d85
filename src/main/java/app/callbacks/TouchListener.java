/*
 * Touch listener that forwards its Y3 target, the view and the event to Y3.a, d, b or c for types
 * 0, 1, 2 and anything else; the returned boolean tells the view whether the touch was consumed.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Y3;

public final class TouchListener implements View.OnTouchListener {
    public final Y3 target;
    public final int type;

    public TouchListener(final Y3 target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                return Y3.a(this.target, view, motionEvent);
            case 1:
                return Y3.d(this.target, view, motionEvent);
            case 2:
                return Y3.b(this.target, view, motionEvent);
            default:
                return Y3.c(this.target, view, motionEvent);
        }
    }
}
