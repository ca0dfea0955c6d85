package com.syledor.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The gallery's pager. Zoomable pages hand it touch streams whose pointer ids the pager no longer
 * knows (after a pinch), which makes ViewPager throw; such an event is dropped instead.
 */
public class SyledorViewPager extends ViewPager {

    public SyledorViewPager(Context context) {
        super(context);
    }

    public SyledorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
