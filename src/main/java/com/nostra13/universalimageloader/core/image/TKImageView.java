/*
 * Adds no behaviour: every constructor passes straight through, so it uses TKBaseImageView's GIF
 * sharing as is.
 */
package com.nostra13.universalimageloader.core.image;

import android.content.Context;
import android.util.AttributeSet;

public class TKImageView extends TKBaseImageView {
    public TKImageView(Context context) {
        super(context);
    }
    public TKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TKImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
