/*
 * A RelativeLayout that shows an icon, a text label and an optional check mark, all set up once
 * from XML attributes in the constructor.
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

import app.resources2.ColorResIds;
import app.resources2.LayoutResources;
import app.resources2.StyleableIds;
import app.resources2.ViewIds;

import com.melvodex.base.util.ResUtil;

public class ForumUpdateView extends RelativeLayout{
    public Drawable icon;
    public String word;
    /**
     * Read from the choose attribute with a default of false. No setter exists, so it stays fixed
     * after construction.
     */
    public boolean choosed;
    public final ImageView tipIcon;
    public final ImageView tipChoose;
    public final TextView tipText;

    public ForumUpdateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean getChoosed(){
        return this.choosed;
    }

    public String getWord(){
        return this.word;
    }
    
    /**
     * Changes only the stored word; tipText keeps the text set in the constructor.
     */
    public void setWord(String str){
        this.word = str;
    }

    public ForumUpdateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array;
        
        array = context.obtainStyledAttributes(attrs, StyleableIds.ForumUpdateView);
        if (array != null) {
            icon = array.getDrawable(StyleableIds.ForumUpdateView_icon);
            word = array.getString(StyleableIds.ForumUpdateView_word);
            choosed = array.getBoolean(StyleableIds.ForumUpdateView_choose, false);
            array.recycle();
        }
        // Inflated without a parent and then added with addView, so the root element's XML layout
        // parameters are not applied and the child gets default ones.
        View view = LayoutInflater.from(getContext()).inflate(LayoutResources.layout_forum_update, null);
        tipIcon = (ImageView) view.findViewById(ViewIds.tip_icon);
        tipChoose = (ImageView) view.findViewById(ViewIds.tip_choose);
        tipText = (TextView) view.findViewById(ViewIds.tip_text);

        tipIcon.setImageDrawable(icon);
        // When chosen, the check mark is shown and the label switches to the grey title colour.
        // Otherwise the mark is GONE and the label keeps the colour from its layout.
        tipChoose.setVisibility(choosed? View.VISIBLE:View.GONE);
        if(choosed)
            tipText.setTextColor(ResUtil.getColor(getContext(), ColorResIds.title_grey_3b));
        tipText.setText(word);

        addView(view);
    }
}
