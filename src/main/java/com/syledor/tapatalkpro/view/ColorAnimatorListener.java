/*
 * Animator update listener that repaints a floating action menu's background with a fixed RGB
 * colour, using the animator's current value as alpha. Both kinds do the same thing.
 */
package com.syledor.tapatalkpro.view;

import android.animation.ValueAnimator;
import android.graphics.Color;

public final class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int blue;
    public final int green;
    public final int kind;
    public final FloatingActionMenu menu;
    public final int red;

    public ColorAnimatorListener(FloatingActionMenu floatingActionMenu, int i, int i2, int i3, int i4) {
        this.kind = i4;
        this.menu = floatingActionMenu;
        this.red = i;
        this.green = i2;
        this.blue = i3;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animated value is the alpha of the menu background.
        switch (this.kind) {
            case 0:
                // The animated value must be an Integer. For example, a value of 128 with RGB
                // 0,0,0 gives half-transparent black.
                this.menu.setBackgroundColor(Color.argb(((Integer) animator.getAnimatedValue()).intValue(), this.red, this.green, this.blue));
                return;
            default:
                this.menu.setBackgroundColor(Color.argb(((Integer) animator.getAnimatedValue()).intValue(), this.red, this.green, this.blue));
                return;
        }
    }
}
