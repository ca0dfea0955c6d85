/*
 * A frame view that shows a Subforum's name as a small rounded label. The background and text
 * colours are chosen by theme once, at construction. setSubforum stores the entity and writes its
 * name into the label.
 */
package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvodex.base.R;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ResUtil;

import app.resources2.ColorResIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class SubforumTagView extends FrameLayout {

    public final TextView textView;
    public Subforum subforum;

    public SubforumTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates with this as root, so the layout is attached as this view's child.
        View.inflate(context, LayoutResources.layout_subforum_tag_view, this);

        textView = (TextView) findViewById(ViewIds.text);

        // The background is built in code as a rounded rectangle with a 2dp corner radius and a
        // light or dark grey fill.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ResUtil.getColorByTheme(getContext(), ColorResIds.gray_eeeeee, ColorResIds.forum_card_view_tag_bg_color_dark));
        drawable.setCornerRadius(DensityUtil.dip2px(getContext(),2));

        textView.setBackground(drawable);
        // The text is black in a light theme and white in a dark theme.
        textView.setTextColor(ResUtil.getColorByTheme(getContext(), ColorResIds.text_all_black, R.color.all_white));
    }

    public Subforum getSubforum() {
        return subforum;
    }

    public void setSubforum(Subforum subforum) {
        this.subforum = subforum;
        textView.setText(subforum.getName());
    }
}
