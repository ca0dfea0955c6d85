/*
 * Image view that lets the normal measure pass pick its width, then forces its height to match, so
 * it always measures as a square.
 */
package com.melvodex.base.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view kept square, sized by its measured width.
 */

public class SquaredImageView extends AppCompatImageView {

    public SquaredImageView(Context context) {
        super(context, null);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This must run after super.onMeasure so that getMeasuredWidth holds the final width. For
        // example, a 300px wide view becomes 300x300, and its max width and height are set to 300
        // as well.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        setMaxWidth(getMeasuredWidth());
        setMaxHeight(getMeasuredWidth());
    }
}
