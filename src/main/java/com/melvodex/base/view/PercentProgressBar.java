/*
 * Draws a ring for a percentage: a light-grey full circle with a white, round-capped arc over it,
 * sized to the largest square that fits the view and centred in it. setStrokeWidth and setPercent
 * store their value and invalidate, and onDraw reads both on each pass.
 */
package com.melvodex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A progress ring: a faint full circle and an arc over it for the percent done, starting at the
 * top and going clockwise.
 */
public class PercentProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw, so drawing allocates nothing.
     */
    private final RectF bounds = new RectF();
    private int percent;

    public PercentProgressBar(Context context) {
        super(context);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setStrokeWidth(float width) {
        trackPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke lies outside the oval's edge, so the oval is inset by that much to keep
        // the ring inside the view. Example: a 100x60 view with stroke 8 gives size 60, inset 4
        // and bounds 24,4 to 76,56.
        float inset = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(bounds, trackPaint);
        // Canvas angles start at three o'clock, so -90 starts the arc at the top; percent 25
        // sweeps 90 degrees.
        canvas.drawArc(bounds, -90, 360f * percent / 100, false, progressPaint);
    }
}
