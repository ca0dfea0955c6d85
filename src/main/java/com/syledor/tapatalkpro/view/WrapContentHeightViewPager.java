/*
 * A ViewPager subclass that offers only the attribute-set constructor used when inflating from
 * XML, and keeps the base measuring.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExactlyHeight(int height){
    }
}
