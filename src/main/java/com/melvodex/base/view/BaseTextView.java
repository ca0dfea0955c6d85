/*
 * An AppCompatTextView that adds two public fields, a focus flag and a style int, set through
 * setFocus and setStyle. Neither setter changes how the view draws, so other code has to read the
 * fields.
 */
package com.melvodex.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BaseTextView extends AppCompatTextView {
    public boolean thisFocus;
    public int thisStyle;
    public BaseTextView(Context context) {
        this(context, null);
    }
    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the first argument is stored in thisFocus.
     */
    public void setFocus(boolean focusable,boolean isFocus) {
        thisFocus = focusable;
    }

    public void setStyle(int style) {
        thisStyle = style;
    }
}
