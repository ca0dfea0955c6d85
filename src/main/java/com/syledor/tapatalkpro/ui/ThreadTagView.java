/*
 * A tag label for threads that inflates tag_item_for_thread. Its text view gets rounded corners
 * with a theme-dependent grey background. It shows the display text of an InterestTag that is
 * either passed in or looked up by id.
 */
package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.syledor.tapatalkpro.bean.InterestTag;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.postlib.view.TtfTypeTextView;

import app.resources2.ColorResIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class ThreadTagView extends TagView {

    public final View rootView;
    public final TtfTypeTextView tagTextView;
    public final Context context;
    public InterestTag interestTag;

    public ThreadTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(LayoutResources.tag_item_for_thread, this);
        tagTextView = rootView.findViewById(ViewIds.tag_item_text);
        // ResUtil.getValueByTheme picks one of two colour ids by theme. getColor resolves that id,
        // and the label is rounded at 2dp.
        tagTextView.setRoundedCorner(DensityUtil.dip2px(context, 2), getResources().getColor(ResUtil.getValueByTheme(context, Integer.valueOf(ColorResIds.bg_gray_ed), Integer.valueOf(ColorResIds.bg_gray_3e)).intValue()));
    }

    @Override
    public InterestTag getInterestTag() {
        return interestTag;
    }

    /**
     * The tag found by InterestTag.getTag is used at once, so the lookup must return a tag for
     * this id.
     */
    public void setInterestTag(String tagId) {
        this.interestTag = InterestTag.getTag(context, tagId);
        tagTextView.setText(interestTag.getTagDisplay());
    }

    public void setInterestTag(InterestTag interestTag) {
        this.interestTag = interestTag;
        tagTextView.setText(interestTag.getTagDisplay());
    }
}
