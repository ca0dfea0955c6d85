/*
 * Draws a FloatingActionButton's oval inside the button's measured area, leaving room on each side
 * for the shadow and, when the progress background is shown, the progress width. The constructor
 * works out the insets once from the button's shadow and progress fields. draw recomputes the
 * bounds from the button's current measured size on every call, before ShapeDrawable paints the
 * oval.
 */
package com.syledor.tapatalkpro.view;

import android.graphics.Canvas;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public final class FabShadowDrawable extends ShapeDrawable {
    public final FloatingActionButton button;
    public int insetLeft;
    public int insetTop;

    public FabShadowDrawable(FloatingActionButton button, OvalShape ovalShape) {
        super(ovalShape);
        this.button = button;
        int radius = 0;
        if (button.hasShadow()) {
            // The horizontal inset is the shadow radius plus the absolute x offset, so a shadow
            // offset to the left or right reserves the same room; for example, radius 4 and offset
            // -2 give 6.
            radius = button.shadowRadius + Math.abs(button.shadowXOffset);
        }
        insetLeft = radius;
        radius = 0;
        if (button.hasShadow()) {
            radius = button.shadowRadius + Math.abs(button.shadowYOffset);
        }
        insetTop = radius;
        // The progress width is added to both insets, so a width of 3 turns the example's 6 into
        // 9.
        if (button.showProgressBackground) {
            radius = button.progressWidth;
            insetLeft += radius;
            insetTop += radius;
        }
    }

    @Override 
    public final void draw(Canvas canvas) {
        PorterDuffXfermode xfermode = FloatingActionButton.XFERMODE;
        FloatingActionButton rect = button;
        int width = rect.calculateMeasuredWidth();
        // Insets apply on both sides: with a measured width of 100 and insetLeft of 9, the oval
        // spans x from 9 to 91.
        setBounds(insetLeft, insetTop, width - insetLeft, rect.calculateMeasuredHeight() - insetTop);
        super.draw(canvas);
    }
}
