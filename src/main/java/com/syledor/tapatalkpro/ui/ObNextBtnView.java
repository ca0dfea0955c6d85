/*
 * A next button whose look follows a disabled flag. The flag starts from the btn_disable attribute
 * and is then kept in step with setEnabled. updateStyle is the only place that paints the view.
 * When disabled, it shows a theme-dependent plain background and grey text and hides the arrow.
 * When enabled, it shows a selector background, white text and the arrow.
 */
package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvodex.base.R;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.StringUtil;

import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.StyleableIds;
import app.resources2.ViewIds;

public class ObNextBtnView extends RelativeLayout {
    public ObNextBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final View rootView;
    public String text;
    public final TextView textView;
    public final RelativeLayout buttonLayout;
    public final View arrowView;
    public boolean disabled = false;

    public ObNextBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ObNextBtnView, defStyle, 0);
        // The button defaults to enabled when the attribute is missing.
        disabled = typedArray.getBoolean(StyleableIds.ObNextBtnView_btn_disable, false);
        text = typedArray.getString(StyleableIds.ObNextBtnView_btn_text);
        typedArray.recycle();

        rootView = LayoutInflater.from(context).inflate(LayoutResources.guidance_pageindex, this);
        buttonLayout = findViewById(ViewIds.ob_bottom_next_layout);
        textView = findViewById(ViewIds.ob_bottom_next_tv);
        arrowView = findViewById(ViewIds.ob_bottom_next_arrow);

        // Replaces the layout's own text only when the btn_text attribute is given and not empty.
        if (!StringUtil.isEmpty(text)) textView.setText(text);

        // Applies the XML disabled state at once, before any setEnabled call.
        updateStyle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        setIsDisable(!enabled);
        super.setEnabled(enabled);
    }

    private void setIsDisable(boolean isBtnDisabled) {
        this.disabled = isBtnDisabled;
        updateStyle();
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public final void updateStyle() {
        if (disabled) {
            // When disabled, the background colour depends on whether the app theme is light or
            // dark.
            buttonLayout.setBackgroundResource(AppUtils.isLightTheme(getContext()) ? R.color.background_white_l : R.color.black_2nd_bg_dark_1c1c1f );
            textView.setTextColor(getResources().getColor(R.color.text_gray_cc));
            arrowView.setVisibility(GONE);
        } else {
            buttonLayout.setBackgroundResource(DrawableIds.guidance_next_selector);
            textView.setTextColor(getResources().getColor(R.color.text_white));
            arrowView.setVisibility(VISIBLE);
        }
    }

}
