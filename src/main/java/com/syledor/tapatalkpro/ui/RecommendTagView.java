/*
 * A tag chip for the feed. setInterestTag fills in the text, picks light or dark colours from the
 * current theme, and either loads the tag's image with a theme-matched default or hides the icon.
 * showImage is read only inside setInterestTag, so setShowImage must come first to take effect.
 * setInterestTagNOupdateUI stores a tag without touching any view.
 */
package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syledor.tapatalkpro.bean.InterestTag;
import com.melvodex.base.R;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.DensityUtil;

import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class RecommendTagView extends TagView {

    public final Context context;
    public final View rootView;
    public final ImageView iconView;
    public final View frameView;
    public final TextView textView;
    public InterestTag interestTag;

    public RecommendTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context  = context;

        rootView = LayoutInflater.from(context).inflate(LayoutResources.tag_item_for_feed, this);
        iconView = rootView.findViewById(ViewIds.ob_tag_icon);
        frameView = rootView.findViewById(ViewIds.ob_tag_item_frame);
        textView = rootView.findViewById(ViewIds.ob_tag_item_text);
    }

    @Override
    public InterestTag getInterestTag() {
        return interestTag;
    }

    /**
     * 0 means not yet computed. The first setInterestTag call fills it with 14dp converted to
     * pixels.
     */
    public int avatarSize = 0;
    public boolean showImage = true;

    public void setInterestTag(InterestTag interestTag) {
        this.interestTag = interestTag;
        textView.setText(interestTag.getTagDisplay());

        if (avatarSize == 0)  avatarSize = DensityUtil.dip2px(context, 14f);

        // The theme is checked on every call, so re-setting a tag after a theme change picks up
        // the matching colours.
        if (AppUtils.isLightTheme(context)) {
            rootView.setBackgroundResource(R.color.all_white);
            frameView.setBackgroundResource(DrawableIds.feed_trend_border);
            textView.setTextColor(getResources().getColor(R.color.text_gray_8e));
        } else {
            rootView.setBackgroundResource(ColorResIds.background_gray_1c);
            frameView.setBackgroundResource(DrawableIds.feed_trend_border_dark);
            textView.setTextColor(getResources().getColor(R.color.all_white));
        }

        if (showImage) {
            iconView.setVisibility(VISIBLE);
            // Picks the default icon for the current theme and passes it to the loader along with
            // the tag's image URL.
            int defaultResId = AppUtils.isLightTheme(context) ? DrawableIds.feed_trend_default_icon : DrawableIds.feed_trend_default_icon_dark;
            //set default Avatar here
            DirectoryImageTools.loadTkLevelAvatar(interestTag.getImgUrl(), iconView,
                    defaultResId);

        } else {
            iconView.setVisibility(GONE);
        }
    }

    /**
     * getInterestTag returns the new tag, but the text, colours and icon still show the previous
     * one.
     */
    public void setInterestTagNOupdateUI(InterestTag interestTag) {
        this.interestTag = interestTag;
    }

    /**
     * Has no effect on the current display until the next setInterestTag call.
     */
    public void setShowImage(boolean isShow) {
        this.showImage = isShow;
    }
}
