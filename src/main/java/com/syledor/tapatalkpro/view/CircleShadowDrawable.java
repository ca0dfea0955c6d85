/*
 * Background drawable for a floating action button that paints a shadowed circle centred in the
 * button, then paints the same circle again with the button's xfermode paint. The radius is
 * computed once, from the button's settings, when the drawable is built.
 */
package com.syledor.tapatalkpro.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class CircleShadowDrawable extends Drawable {
    public final FloatingActionButton button;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius;

    public CircleShadowDrawable(FloatingActionButton button) {
        this.button = button;
        // Software layer so the shadow layer and the clearing xfermode are drawn.
        button.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(button.colorNormal);
        this.clearPaint.setXfermode(FloatingActionButton.PORTER_DUFF_CLEAR);
        // Edit mode, the layout preview, gets no shadow layer, so the fill draws plain there.
        if (!button.isInEditMode()) {
            this.fillPaint.setShadowLayer((float) button.shadowRadius, (float) button.shadowXOffset, (float) button.shadowYOffset, button.shadowColor);
        }
        int circleSize = FloatingActionButton.getCircleSize(button);
        // The integer halving happens before the float cast, so a circle size of 57 gives a radius
        // of 28.0, not 28.5.
        float radius = (float) (circleSize / 2);
        // With both progress flags on, the ring width widens the circle: size 56 and width 6 give
        // 28 + 6 = 34.
        if (button.showProgressBackground && button.progressBarEnabled) {
            radius += button.progressWidth;
        }
        // The radius is stored once, so later changes to the button's size or progress settings
        // need a new drawable.
        this.radius = radius;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        float f = this.radius;
        FloatingActionButton floatingActionButton = this.button;
        // The centre comes from the measured size, so drawing before the button is measured
        // centres the circle at 0,0.
        canvas.drawCircle((float) (floatingActionButton.getMeasuredWidth() / 2), (float) (floatingActionButton.getMeasuredHeight() / 2), f, this.fillPaint);
        canvas.drawCircle((float) (floatingActionButton.getMeasuredWidth() / 2), (float) (floatingActionButton.getMeasuredHeight() / 2), f, this.clearPaint);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Alpha and colour filters are ignored, and the paints keep the button's colours.
     */
    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
