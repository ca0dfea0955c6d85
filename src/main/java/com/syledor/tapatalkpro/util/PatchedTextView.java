/*
 * Text view on the TTF-typeface base that never reports focusable content and recovers from
 * exceptions in measure, setText and setGravity by replacing its text with a plain String copy,
 * dropping any spans, and running the failed call again.
 */
package com.syledor.tapatalkpro.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melvodex.postlib.view.TtfTypeTextView;

public class PatchedTextView extends TtfTypeTextView {
    public PatchedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean hasFocusable() {
        // Always false, whatever the text or its spans contain.
        return false;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            setText(getText().toString());
            // The second measure is not guarded, so a repeated failure propagates.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    final public void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (Exception e) {
            // The plain String goes back through this override with the default buffer type.
            setText(text.toString());
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Retry with the text reset to a plain string
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }
}
