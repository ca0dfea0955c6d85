/*
 * Tip banner view that inflates a tip layout, fills its message, icon and optional action label
 * from XML attributes, and colours it by theme. The light theme gets a gray background with dark
 * text; otherwise a near-black background with white text and a dark close icon. After
 * construction, public setters change the text, colours and icon, or attach click listeners to the
 * close icon, the action label or the whole banner. In the layout editor the constructor stops
 * early, so these setters only work on a real device.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvodex.base.R;
import com.melvodex.base.util.AppUtils;

import app.download.ThemeUtils;
import app.resources2.ColorResIds;
import app.resources2.LayoutResources;
import app.resources2.StyleableIds;
import app.resources2.ViewIds;

public class MelvodexTipView extends RelativeLayout {
    public TextView messageTextView, actionTextView;
    public ImageView tipIcon, closeIcon;
    public RelativeLayout tipLayout;

    public MelvodexTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelvodexTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In editor preview nothing is inflated, so every child field stays null and any setter
        // would throw there.
        if (isInEditMode()) {
            return;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.MelvodexTipView);
        String melvodexTipString = array.getString(StyleableIds.MelvodexTipView_message_text);
        Drawable tipIconResource = array.getDrawable(StyleableIds.MelvodexTipView_tipicon_src);
        // The action label is made visible only when show_stringaction is true; with the default
        // false it keeps the visibility set in the layout file.
        boolean isActionString = array.getBoolean(StyleableIds.MelvodexTipView_show_stringaction, false);
        String stringActionName = array.getString(StyleableIds.MelvodexTipView_stringaction_text);
        array.recycle();

        // Inflated with a null parent, so the root's XML layout params are not applied; the tree
        // becomes a child only through addView at the end.
        View convertView = LayoutInflater.from(getContext()).inflate(LayoutResources.melvodex_tip_layout, null);
        tipLayout = (RelativeLayout) convertView.findViewById(ViewIds.tip_layout);
        tipIcon = (ImageView) convertView.findViewById(ViewIds.tip_icon);
        closeIcon = (ImageView) convertView.findViewById(ViewIds.tip_close_icon);
        messageTextView = (TextView) convertView.findViewById(ViewIds.tip_message_string);
        actionTextView = (TextView) convertView.findViewById(ViewIds.tip_string_action);

        messageTextView.setText(melvodexTipString);
        tipIcon.setImageDrawable(tipIconResource);
        if (isActionString) {
            actionTextView.setVisibility(VISIBLE);
            actionTextView.setText(stringActionName);
        }
        // Background and message colour are chosen together so the text contrasts with its
        // background in either theme.
        if (AppUtils.isLightTheme(getContext())) {
            tipLayout.setBackgroundColor(getContext().getResources().getColor(ColorResIds.background_gray_f0));
            messageTextView.setTextColor(getContext().getResources().getColor(R.color.text_black_3b));
        } else {
            tipLayout.setBackgroundColor(getContext().getResources().getColor(R.color.black_1c1c1f));
            messageTextView.setTextColor(getContext().getResources().getColor(R.color.text_white));
        }
        // pickByTheme selects between the light and dark close drawables for the current context.
        closeIcon.setImageResource(ThemeUtils.pickByTheme(getContext(),
                R.drawable.tip_close, R.drawable.tip_close_dark));
        // Added last, after every child is configured, so the banner appears fully styled.
        addView(convertView);
    }

    public void setMessageText(String content) {
        messageTextView.setText(content);
    }

    public void setTextColor(int color) {
        messageTextView.setTextColor(color);
    }

    public void setIcon(int drawableResId) {
        tipIcon.setImageResource(drawableResId);
    }

    public void setCloseClickListener(OnClickListener closeClickListener) {
        closeIcon.setOnClickListener(closeClickListener);
    }

    public void setStringActionClickListener(OnClickListener actionClickListener) {
        actionTextView.setOnClickListener(actionClickListener);
    }

    /**
     * Forces the label visible even if the XML attribute left it hidden.
     */
    public void setActionStringText(String actionString) {
        actionTextView.setVisibility(VISIBLE);
        actionTextView.setText(actionString);
    }

    /**
     * Sets the listener on this whole view, so a tap anywhere on the banner fires it.
     */
    public void setItemClick(OnClickListener itemClickListener) {
        setOnClickListener(itemClickListener);
    }

}
