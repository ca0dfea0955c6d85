/*
 * Background drawable for a floating action label that paints a shadowed rounded rectangle, then
 * paints it again with the label's xfermode paint. The paints are set up once in the constructor,
 * and every draw reads the label's current size, corner radius and shadow fields.
 */
package com.syledor.tapatalkpro.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class LabelBackgroundDrawable extends Drawable {
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final FloatingActionLabel label;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelBackgroundDrawable(FloatingActionLabel label) {
        this.label = label;
        // Software layer so the shadow layer and the clearing xfermode are drawn.
        label.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(label.colorNormal);
        this.clearPaint.setXfermode(FloatingActionLabel.PORTER_DUFF_CLEAR);
        // No shadow layer is added in edit mode, so the layout preview shows a plain fill.
        if (!label.isInEditMode()) {
            this.fillPaint.setShadowLayer((float) label.shadowRadius, (float) label.shadowXOffset, (float) label.shadowYOffset, label.shadowColor);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        FloatingActionLabel floatingActionLabel = this.label;
        // Left and top are inset by the shadow radius plus the offset's magnitude so the shadow
        // fits. For example, radius 4 with offsets -2 and 3 gives left 6 and top 7; right and
        // bottom are the raw size unchanged.
        RectF rectF = new RectF(((float) floatingActionLabel.shadowRadius) + Math.abs((float) floatingActionLabel.shadowXOffset), ((float) floatingActionLabel.shadowRadius) + Math.abs((float) floatingActionLabel.shadowYOffset), floatingActionLabel.rawWidth, floatingActionLabel.rawHeight);
        canvas.drawRoundRect(rectF, floatingActionLabel.cornerRadius, floatingActionLabel.cornerRadius, this.fillPaint);
        canvas.drawRoundRect(rectF, floatingActionLabel.cornerRadius, floatingActionLabel.cornerRadius, this.clearPaint);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Alpha and colour filters are ignored, and the paints keep the label's own colours.
     */
    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
