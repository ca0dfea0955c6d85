/*
 * A Button subclass whose three constructors pass straight to Button, so it looks and behaves as a
 * Button given the same attributes.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button of the older account and gallery screens.
 */
public class TapaButton extends Button {

    public TapaButton(Context context) {
        super(context);
    }

    public TapaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TapaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
