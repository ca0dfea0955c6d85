/*
 * Animation update listener that, on each ValueAnimator frame, forwards its i8_2 target, the
 * stored View and the animator to b1_2.a when type is 0 and to b1_2.b otherwise.
 */
package app.callbacks;

import android.animation.ValueAnimator;
import android.view.View;

import com.inmobi.media.i8_2;

public final class AnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final i8_2 target;
    public final View view;
    public final int type;

    public AnimatorListener(final i8_2 target, final View view, final int type) {
        this.type = type;
        this.target = target;
        this.view = view;
    }

    /**
     * The type is fixed at construction, so one listener takes the same branch on every update.
     */
    @Override public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.type) {
            case 0:
                com.inmobi.media.b1_2.a(this.target, this.view, valueAnimator);
                break;
            default:
                com.inmobi.media.b1_2.b(this.target, this.view,
                                              valueAnimator
                );
                break;
        }
    }
}
