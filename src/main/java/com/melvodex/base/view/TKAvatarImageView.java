/*
 * Clips an image view's drawing to a circle or a rounded rectangle by compositing. The shape is
 * first drawn into an offscreen layer, and the view's normal drawing goes into a second layer that
 * is merged with SRC_IN, so only pixels inside the shape remain. The shape comes only from
 * setCircle and setCornerRadius; with neither set, the view draws like a plain image view.
 * onLayout keeps both layer rectangles at the view's size, and the background setters copy a solid
 * colour into the paint of the second layer.
 */
package com.melvodex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melvodex.base.R;
import com.melvodex.base.util.ResUtil;

public class TKAvatarImageView extends AppCompatImageView {
    private Paint mDstPaint;
    private Paint mSrcPaint;
    private RectF layerRectF;
    private RectF bitmapRectF;
    /**
     * With isCircle false and cornerRadius 0, draw uses the plain path with no layers.
     */
    private boolean isCircle = false;
    private float cornerRadius = 0f;

    public TKAvatarImageView(Context context) {
        this(context, null);
    }

    public TKAvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TKAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        layerRectF = new RectF();
        bitmapRectF = new RectF();
        if (attrs != null) {
            // Shape is not read from attributes; use setCircle/setCornerRadius instead
            isCircle = false;
            cornerRadius = 0;
        }

        mDstPaint = new Paint();
        mDstPaint.setAntiAlias(true);

        /*
        * The background will vary depending on the theme;
        * */
        mDstPaint.setColor(ResUtil.getColorByTheme(getContext(),
                R.color.text_white, R.color.black_1c1c1f));

        mSrcPaint = new Paint();
        mSrcPaint.setAntiAlias(true);
        mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    public void draw(Canvas canvas) {
        // No offscreen layers are made unless a shape is set.
        if (isCircle || cornerRadius > 0) {
            // This first layer, the size of the view, receives the shape in mDstPaint and serves
            // as the mask.
            canvas.saveLayer(layerRectF, mDstPaint, Canvas.ALL_SAVE_FLAG);
            if (isCircle) {
                // The radius is half the shorter side, so a 100×60 view gets a 30 px circle
                // centred at (50, 30).
                canvas.drawCircle(layerRectF.centerX(), layerRectF.centerY(), Math.min(layerRectF.width(), layerRectF.height()) / 2, mDstPaint);
            } else {
                canvas.drawRoundRect(layerRectF, cornerRadius, cornerRadius, mDstPaint);
            }
            // When this layer is restored it is combined with SRC_IN, so the view's content
            // survives only where the shape was drawn.
            canvas.saveLayer(bitmapRectF, mSrcPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both rectangles follow the current size and stay empty until the first layout.
        layerRectF.set(0, 0, getWidth(), getHeight());
        bitmapRectF.set(0, 0, getWidth(), getHeight());
    }

    @Override
    public void setBackground(Drawable background) {

        // The null check covers calls from the superclass constructor, which run before init has
        // created the paint.
        if (background instanceof ColorDrawable && mSrcPaint != null) {
            mSrcPaint.setColor(((ColorDrawable) background).getColor());
        }
        super.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (mSrcPaint != null) {
            mSrcPaint.setColor(color);
        }
        super.setBackgroundColor(color);
    }

    public void setCircle(boolean circle) {
        // A redraw is requested only when the value really changes.
        if (isCircle != circle) {
            isCircle = circle;
            invalidate();
        }
    }

    public void setCornerRadius(float cornerRadius) {
        // A radius of 0 turns the rounded clipping off, unless circle mode is on.
        if (this.cornerRadius != cornerRadius) {
            this.cornerRadius = cornerRadius;
            invalidate();
        }
    }
}
