/*
 * Drawable that fills a background, either a plain rectangle or one with 3dp rounded corners, then
 * draws the name's first letter, uppercased and white, centred on top. The background colour comes
 * from a resource array, indexed by a value computed from the name. The constructor fixes the
 * letter, paints and text size once. Each draw call reads the current bounds.
 */
package com.melvodex.base.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.melvodex.base.R;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ResUtil;

/**
 * Draws the first letter of a name on a colored background.
 */
public class TextDrawable extends Drawable {
    /**
     * Passing this as the type gives square corners. Any other type, including empty or null,
     * gives rounded corners.
     */
    public final static String NO_ROUND_CORNER_RECT_TYPE = "no_round_corner_rect_type";
    private String mText, mForumName;
    private Paint mBackground, mTextPaint;
    private Rect mTxtRect = new Rect();
    private String mType = "";

    private Context mContext;

    /**
     * text must contain at least one non-space character, because it is trimmed and then
     * substring(0, 1) is taken. A textSize of 0 falls back to the tk_textsize_23 dimension.
     */
    public TextDrawable(Context context, String text, String type, float textSize) {
        mContext = context;
        mForumName = text.trim();
        mText = "";
        mText = mForumName.substring(0, 1).toUpperCase();

        mBackground = new Paint();
        mBackground.setAntiAlias(true);
        // This has to come after mForumName is assigned, because the colour index is computed from
        // it.
        setRandomColor(mBackground);


        mTextPaint = new Paint();
        mTextPaint.setColor(ResUtil.getColor(context, R.color.all_white));
        if (textSize == 0) {
            mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.tk_textsize_23));
        } else {
            mTextPaint.setTextSize(textSize);
        }
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mType = type;
    }

    private void setRandomColor(Paint view) {
        // The index is the first char's code times the trimmed length, mod 30. For example, "Ab"
        // gives 65*2=130 and 130%30=10. If the array has no entry at that index, the paint keeps
        // its default colour.
        int randomIndex = mForumName.trim().charAt(0) * mForumName.trim().length() % 30;
        String[] colors = mContext.getResources().getStringArray(R.array.randomColorArray);
        if (randomIndex >= 0 && randomIndex < colors.length)
            view.setColor(Color.parseColor(colors[randomIndex]));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        float width = rect.right - rect.left;
        float height = rect.bottom - rect.top;
        // The fill covers the size of the bounds, anchored at (0,0) on the canvas.
        RectF rectF = new RectF(0, 0, width, height);
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTxtRect);
        float firstCharCanvasX = width / 2;
        // With centre alignment, x is the middle. The baseline is the vertical centre plus half
        // the glyph's bounds height, so the letter sits roughly centred vertically.
        float firstCharCanvasY = height / 2 + mTxtRect.height() / 2;

        if (NO_ROUND_CORNER_RECT_TYPE.equals(mType)) {
            canvas.drawRect(rectF, mBackground);
        } else {
            canvas.drawRoundRect(rectF,
                    DensityUtil.dip2px(mContext, 3.0F),
                    DensityUtil.dip2px(mContext, 3.0F),
                    mBackground);
        }
        canvas.drawText(mText, firstCharCanvasX, firstCharCanvasY, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
