/*
 * A header view that inflates a layout with a TtfTypeTextView and shows text from the head_text
 * attribute. Both setText overloads keep headText equal to what is displayed.
 */
package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvodex.postlib.view.TtfTypeTextView;

import app.resources2.LayoutResources;
import app.resources2.StyleableIds;
import app.resources2.ViewIds;

public class ObHeaderView extends RelativeLayout {
    public final Context context;
    public final View rootView;
    public final TtfTypeTextView textView;
    public String headText;

    public ObHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Reads head_text from the XML attributes using defStyle as the default style attribute.
        // headText is null when the attribute is absent, and the array is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ObHeaderView, defStyle, 0);
        headText = typedArray.getString(StyleableIds.ObHeaderView_head_text);
        typedArray.recycle();

        rootView = LayoutInflater.from(context).inflate(LayoutResources.ob_headerview, this);
        textView = findViewById(ViewIds.text1);
        textView.setText(headText);
    }

    public void setText(String text) {
        this.headText = text;
        textView.setText(text);
    }

    /**
     * Resolves the resource so that headText holds the string itself, not the id.
     */
    public void setText(int resId) {
        this.headText = context.getResources().getString(resId);
        textView.setText(headText);
    }
}
