/*
 * Avatar image view that makes itself square after normal measuring. The optional depend attribute
 * picks which measured side wins: 0, the default, copies the width; any other value copies the
 * height. Max width and height are also clamped to that side.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.melvodex.base.view.TKAvatarImageView;

public class TKSquareImageView extends TKAvatarImageView {

    public int depend = 0;

    public TKSquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public TKSquareImageView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        // If reading the attribute throws, the exception is swallowed and depend stays 0, so width
        // wins.
        try {
            TypedArray array = context.obtainStyledAttributes(attrs,ui.styleable.Styleables.TKSquareImageView);
            depend = array.getInt(ui.styleable.Styleables.TKSquareImageView_depend, 0);
            array.recycle();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When measured at 120 by 80, depend 0 gives 120 by 120 and depend 1 gives 80 by 80. Max
        // width and height are set to the same value.
        if(depend==0){
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
            setMaxWidth(getMeasuredWidth());
            setMaxHeight(getMeasuredWidth());
        }else{
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
            setMaxHeight(getMeasuredHeight());
            setMaxWidth(getMeasuredHeight());
        }

    }

}
