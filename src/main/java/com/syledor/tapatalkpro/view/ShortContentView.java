/*
 * TextView subclass that recolours its text as focus and press state change. Focus gives white;
 * otherwise the colour depends on the app colour mode. Paint flags are kept in a field of this
 * class instead of being passed to the text paint.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.melvodex.base.R;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.view.BaseTextView;

import app.resources2.ColorResIds;

public class ShortContentView extends BaseTextView {
    public final Context context;
    public ShortContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        getTextColors();
        storedPaintFlags = getPaintFlags();
    }

    @Override
    public final void setFocus(boolean focused, boolean pressed) {
        // The base class handles its own focus state first; the colour set below is then applied
        // on top of it.
        super.setFocus(focused, pressed);
        if (focused) {
            setTextColor(Color.WHITE);
        } else {
            // Pressed and unpressed unfocused states pick the same colour: forum_title_color when
            // getColorMode is false, text_gray_95 when it is true.
            if (pressed) {
                if (!AppUtils.getColorMode(context))
                    setTextColor(context.getResources().getColor(R.color.forum_title_color));
                else
                    setTextColor(context.getResources().getColor(ColorResIds.text_gray_95));
            } else {
                if (!AppUtils.getColorMode(context))
                    setTextColor(context.getResources().getColor(R.color.forum_title_color));
                else
                    setTextColor(context.getResources().getColor(ColorResIds.text_gray_95));
            }
        }
    }

    /**
     * Holds whatever setPaintFlags last received; getPaintFlags returns this value.
     */
    public int storedPaintFlags;
    /**
     * Only records the flags and does not call super, so flags such as underline are stored but
     * not applied to the paint used for drawing.
     */
    @Override
    public void setPaintFlags(int flags) {
        storedPaintFlags = flags;
    }

    @Override
    public int getPaintFlags() {
        return storedPaintFlags;
    }

    public ShortContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getTextColors();
        storedPaintFlags = getPaintFlags();
    }
}
