/*
 * Pre-draw listener whose return value, which decides whether the pending draw goes ahead, comes
 * from B3.a for type 0 or VisibilityTracker.a otherwise, with the target cast to match.
 */
package app.callbacks;

import android.view.ViewTreeObserver;

import com.inmobi.media.B3;

import net.pubnative.lite.sdk.visibility.VisibilityTracker;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final Object target;
    public final int type;

    public PreDrawListener(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override public final boolean onPreDraw() {
        switch (this.type) {
            case 0:
                return B3.a((B3) this.target);
            default:
                return VisibilityTracker.a((VisibilityTracker) this.target);
        }
    }
}
