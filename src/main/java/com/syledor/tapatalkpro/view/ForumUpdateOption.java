/*
 * A clickable row that shows an icon, a title and a description, built as a RelativeLayout that
 * inflates its own children into itself. The first title and description come from XML attributes.
 * After that, the setters update both the stored strings and the child views, and each setter
 * treats empty input in its own way. Clicks on the bar child go through a ClickDispatcher created
 * with this view.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.feed.ClickDispatcher;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.StyleableIds;
import app.resources2.ViewIds;

import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.StringUtil;

public class ForumUpdateOption extends RelativeLayout {
    public String title;
    public String description;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final ViewGroup barView;
    public ViewStateListener onOptionItemClickListener;

    public ForumUpdateOption(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so only the attributes given in XML and the theme apply.
        this(context, attrs, 0);
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        if (description != null && description.length() > 0) {
            this.description = description;
            descriptionView.setText(description);
        } else {
            // Null or empty input stores an empty string but leaves descriptionView showing its
            // previous text.
            this.description = "";            
        }
    }

    public void setIcon(String iconUrl) {
        iconView.setVisibility(VISIBLE);
        iconView.setBackgroundResource(DrawableIds.image_trans_border);
        // A null or empty URL shows the gray grid drawable directly; otherwise the loader gets the
        // same drawable as its fallback image.
        if(StringUtil.isEmpty(iconUrl)){
            iconView.setImageResource(DrawableIds.melvodex_icon_gray_grid);
        }else{
            DirectoryImageTools.loadForumIcon(null, iconUrl, iconView, DrawableIds.melvodex_icon_gray_grid);
        }
    }
    
    public void setIconBackgroundColor(int color){
        iconView.setVisibility(VISIBLE);
        // This replaces the border background that setIcon sets, so whichever of the two is called
        // last decides the background.
        iconView.setBackgroundColor(color);
    }

    public void setOnOptionItemClick(ViewStateListener onOptionItemClickListener) {
        this.onOptionItemClickListener = onOptionItemClickListener; 
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, so both the field and titleView keep their previous
        // values.
        if(title!= null && title.length() > 0){
            this.title = title;
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public ForumUpdateOption(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes left out of the XML come back as null, which the setText calls at the end of
        // the constructor show as empty text.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.ForumUpdateOption);
        if (array != null) {
            title = array.getString(StyleableIds.ForumUpdateOption_title);
            description = array.getString(StyleableIds.ForumUpdateOption_description);
            array.recycle();
        }
        
        // Inflating with this view as the attached root makes the layout's children descendants of
        // this view, so the findViewById calls below can find them. The final view fields can only
        // be assigned after this inflate.
        LayoutInflater.from(getContext()).inflate(LayoutResources.layout_forum_update_option, this, true);

        iconView = (ImageView) findViewById(ViewIds.content_icon);
        titleView = (TextView) findViewById(ViewIds.title);
        descriptionView = (TextView) findViewById(ViewIds.content_description);
        barView = (ViewGroup) findViewById(ViewIds.bar);
        
        barView.setOnClickListener(new ClickDispatcher(this, 16));
        
        titleView.setText(title);
        descriptionView.setText(description);

    }
}
