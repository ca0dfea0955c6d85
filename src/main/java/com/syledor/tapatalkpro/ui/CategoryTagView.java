/*
 * A tag chip that inflates its own layout, shows an InterestTag's display text and restyles its
 * background and text colour when the tag, the light flag or the selection changes. Every setter
 * ends in applyStyle, which reads the stored selectedTag. A tag must therefore be set before
 * setLightStyle or setSelect is called.
 */
package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syledor.tapatalkpro.bean.InterestTag;
import com.melvodex.base.R;

import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class CategoryTagView extends TagView {

    public final Context context;
    public final View rootView;
    public final View itemLayout;
    public final TextView textView;
    public InterestTag selectedTag;
    public boolean lightStyle = false;

    public CategoryTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with this as root attaches the layout as a child and returns this view, so
        // rootView is the tag view itself.
        rootView = LayoutInflater.from(context)
                .inflate(LayoutResources.category_tag_item_layout, this);
        itemLayout = rootView.findViewById(ViewIds.ob_tag_item_layout);
        textView = rootView.findViewById(ViewIds.ob_tag_item_text);
    }

    @Override
    public InterestTag getInterestTag() {
        return selectedTag;
    }

    public void setInterestTag(InterestTag interestTag) {
        this.selectedTag = interestTag;
        applyStyle(false);
    }

    public void setLightStyle(boolean lightStyle) {
        this.lightStyle = lightStyle;
        applyStyle(false);
    }

    /**
     * The selection is not stored. A later setInterestTag or setLightStyle call redraws the chip
     * as unselected.
     */
    public void setSelect(boolean isSelect) {
        applyStyle(isSelect);
    }

    /**
     * Looks the tag up by id through InterestTag.getTag and then styles it unselected, like the
     * InterestTag overload.
     */
    public void setInterestTag(String tagId) {
        this.selectedTag = InterestTag.getTag(context, tagId);
        applyStyle(false);
    }

    public final void applyStyle(boolean selected) {
        textView.setText(selectedTag.getTagDisplay());

        // The selected branch swaps only the background. The text keeps whatever colour the last
        // unselected styling gave it.
        if (selected) {
            itemLayout.setBackgroundResource(ColorResIds.trendingtopic_logocolor_blue);
        } else {
            // Unselected chips take a grey frame and grey text in light style, or a plain frame
            // and white text otherwise.
            if (lightStyle) {
                itemLayout.setBackgroundResource(DrawableIds.bg_rectangle_frame_gray);
                textView.setTextColor(getResources().getColor(R.color.text_gray_a8));
            } else {
                itemLayout.setBackgroundResource(DrawableIds.bg_rectangle_frame);
                textView.setTextColor(getResources().getColor(R.color.text_white));
            }
        }
    }
}
