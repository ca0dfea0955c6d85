/*
 * Draws a square progress ring: a background track, a gradient arc running clockwise from the top,
 * a shadowed cap at the arc's end, and centred text. onMeasure sets the diameter, radius and
 * stroke width. onSizeChanged and setPercent call updateGradient, which rebuilds the arc bounds
 * and the gradient shader from those values and progress. onDraw then paints the track, then
 * either a start marker (at zero) or the arc with its end cap, then the text.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.resources2.ColorResIds;
import app.resources2.DimenResources;

import com.melvodex.base.R;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ResUtil;

public class TaskProgressBar extends View {
    public final Paint trackPaint;
    public final Paint progressPaint;
    public final Paint backgroundPaint;
    public static final int startColor = Color.parseColor("#ff8b01");
    public static final int endColor = Color.parseColor("#f93801");
    /**
     * Track width is the diameter divided by (ratio + 1); see onMeasure.
     */
    public final float ratio = 6.23f;
    public final Paint endCapPaint;
    public final RectF progressBounds;
    public final RectF startCapBounds;
    public final RectF endCapBounds;
    /**
     * Fraction of the ring filled, with 1 as a full circle; onDraw compares it exactly against 0
     * and 1.
     */
    public float progress = 0;
    public final TextPaint textPaint;
    public final Rect textBounds;
    public String text;

    public int radius;
    public int strokeWidth;

    public final int backgroundColor;
    public final int textColor;
    /**
     * Replaced in the constructor by a color that depends on the theme.
     */
    public int shadowColor = Color.parseColor("#c6c6c6");

    public TaskProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundColor = ResUtil.getColorByTheme(getContext(), ColorResIds.common_task_progressbar_bg_color_light, ColorResIds.common_task_progressbar_bg_color_dark);
        textColor = ResUtil.getColorByTheme(getContext(), R.color.all_black, R.color.all_white);
        shadowColor = ResUtil.getColorByTheme(getContext(), ColorResIds.common_progressbar_shadow_color_light, ColorResIds.common_progressbar_shadow_color_dark);
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setShadowLayer(getResources().getDimension(DimenResources.common_award_task_progress_shadow_radius), getResources().getDimension(DimenResources.common_award_task_progress_shadow_dx), 0, shadowColor);
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(startColor);

        endCapPaint = new Paint();
        endCapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        endCapPaint.setAntiAlias(true);
        endCapPaint.setColor(endColor);
        endCapPaint.setShadowLayer(getResources().getDimension(DimenResources.common_award_task_progress_shadow_radius), 0, getResources().getDimension(DimenResources.common_award_task_progress_shadow_dy), shadowColor);

        progressBounds = new RectF();
        startCapBounds = new RectF();
        endCapBounds = new RectF();

        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtil.getDimenPixelOffset(getContext(), R.dimen.text_size_14));

        textBounds = new Rect();
    }

    /**
     * progressBounds is the view's circle inset by half the stroke, so the stroke stays inside the
     * view; startCapBounds is a stroke-sized square at the top centre.
     */
    public void updateGradient() {
        progressBounds.set(strokeWidth / 2, strokeWidth / 2, radius * 2 - strokeWidth / 2, radius * 2 - strokeWidth / 2);
        startCapBounds.set(radius - strokeWidth / 2, 0, radius + strokeWidth / 2, strokeWidth);

        // End angle of the arc in canvas degrees, where 270 is the top. For example, progress 0.25
        // gives 270 + 90 - 360 = 0, which is the right side.
        float angle = 270 + progress * 360 - 360;
        float padding = 1.0f * strokeWidth / 2;
        // End point of the progress arc, on the middle of the stroke
        float cos = (float) Math.cos(Math.toRadians(angle));
        float endCapX = cos == 0 ? radius : ( radius - padding) * cos + radius;
        float sin = (float) Math.sin(Math.toRadians(angle));
        float endCapY = sin == 0 ? radius : ( radius - padding) * sin + radius;

        // The gradient runs from the arc's start at the top to its end point, so a short arc still
        // shows the whole range from startColor to endColor; MIRROR reflects it beyond those
        // points.
        progressPaint.setShader(new LinearGradient(radius, padding, endCapX, endCapY, startColor, endColor, Shader.TileMode.MIRROR));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The larger measured side becomes the diameter, so the view is always square and may
        // exceed one measured side.
        int r = Math.max(getMeasuredWidth(), getMeasuredHeight());
        radius = r / 2;
        // For example, r = 144 gives radius 72 and strokeWidth (int)(144 / 7.23) = (int) 19.92 =
        // 19.
        strokeWidth = (int) (r * (1f / (ratio + 1)));

        setMeasuredDimension(r, r);
    }

    @Override
    public void onDraw(Canvas canvas) {

        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(backgroundColor);
        // The circle's radius is reduced by half the stroke, so the track sits on the same circle
        // as progressBounds.
        canvas.drawCircle(radius, radius, radius - strokeWidth / 2, trackPaint);

        // With no progress, only the right half of a stroke-wide disc at the top is filled with
        // the shadowed background paint.
        if (progress == 0) {
            canvas.drawArc(startCapBounds, 270, 180, false, backgroundPaint);
        } else {
            float angle = 270 + progress * 360 - 360;
            float sweep = progress * 360;

            // A full ring uses butt caps and no end cap, so nothing bulges past the point where
            // the arc meets its start.
            if (progress == 1) {
                progressPaint.setStrokeCap(Paint.Cap.BUTT);
            } else {
                progressPaint.setStrokeCap(Paint.Cap.ROUND);
                // The end cap is defined at the right edge (angle 0) as the lower half disc.
                // Rotating the canvas by the end angle about the centre moves it onto the arc's
                // end, and restore keeps the arc and text unrotated.
                canvas.save();
                if (angle != 0) {
                    canvas.rotate(angle, radius, radius);
                }
                endCapBounds.set(radius * 2 - strokeWidth, radius - strokeWidth / 2, radius * 2, radius + strokeWidth / 2);
                canvas.drawArc(endCapBounds, 0, 180, false, endCapPaint);
                canvas.restore();
            }
            // The arc is drawn after the cap, so it paints over the cap's inner half.
            canvas.drawArc(progressBounds, 270, sweep, false, progressPaint);
        }

        // onDraw reads text.length(), so setText needs a non-null string before the view first
        // draws.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offset from the centre to the baseline that vertically centres the font's top-to-bottom
        // box.
        float v = (fm.bottom - fm.top) / 2 - fm.bottom;
        canvas.drawText(text, radius, radius + v, textPaint);
    }

    /**
     * Only a changed value rebuilds the shader and redraws. The value is used as given, so
     * anything outside 0 to 1 sweeps more or less than the ring.
     */
    public void setPercent(float percent) {
        if (progress != percent) {
            progress = percent;
            updateGradient();
            invalidate();
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the bounds and shader once radius and strokeWidth from onMeasure match the
        // final size.
        updateGradient();
    }
}
