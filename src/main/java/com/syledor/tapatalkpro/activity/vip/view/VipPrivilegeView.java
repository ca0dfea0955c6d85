/*
 * Builds a horizontal icon-and-text row from two custom XML attributes, so the layout alone
 * decides each privilege's picture and wording.
 */
package com.syledor.tapatalkpro.activity.vip.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources2.StyleableIds;

/**
 * One row of the VIP privileges list: the privilegeImage icon followed by the privilegeDescription
 * text, both taken from the layout's attributes.
 */
public class VipPrivilegeView extends LinearLayout {

    public VipPrivilegeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Both values are read before recycle. An attribute left out of the layout yields null,
        // which leaves the icon or the text empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.VipPrivilegeView);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(typedArray.getDrawable(StyleableIds.VipPrivilegeView_privilegeImage));
        TextView textView = new TextView(context);
        textView.setText(typedArray.getText(StyleableIds.VipPrivilegeView_privilegeDescription));
        typedArray.recycle();
        // Because they are added in this order under HORIZONTAL orientation, the icon sits left of
        // the text, and both are centred vertically.
        addView(imageView);
        addView(textView);
    }
}
