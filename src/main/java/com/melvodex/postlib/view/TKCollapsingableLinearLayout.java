/*
 * A LinearLayout that can clip its measured height to a limit derived from the screen size, and
 * reports after every measure pass whether it is currently clipped. collapse and expand toggle the
 * request and relayout only when it changes; onMeasure then decides, against the limit, whether
 * the content is tall enough to clip.
 */
package com.melvodex.postlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.melvodex.base.util.DensityUtil;
import com.melvodex.postlib.R;

public class TKCollapsingableLinearLayout extends LinearLayout {

    private int maxHeightWhenCollapsing;
    private boolean needCollapsing;
    private boolean isCollapsing;
    private OnCollapsingListener onCollapsingListener;

    public TKCollapsingableLinearLayout(Context context) {
        super(context);
        needCollapsing = false;
    }

    public TKCollapsingableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Requires an Activity context, since display metrics are read through the Activity's window
     * manager; any other context fails the cast. The one-argument constructor skips this, leaving
     * the limit at 0 so nothing is clipped until setMaxHeightWhenCollapsing is called.
     */
    public TKCollapsingableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        needCollapsing = false;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = (Activity )getContext();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        // Despite its name this sums the action bar height plus 54, 32 and 44 dp; with a 56 dp
        // action bar at density 2 that is 112 + 260 = 372 px. If the attribute does not resolve it
        // stays 0 and the limit is the whole screen dimension.
        int statusBarHeight = 0;
        try {
            TypedValue typedValue = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                //1.操作栏高度
                statusBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
                //2.顶部tab
                statusBarHeight +=  DensityUtil.dpToPx(context, 54);
                //3.on the top
                statusBarHeight += DensityUtil.dpToPx(context, 32);
                //4.底部菜单+间距
                statusBarHeight += DensityUtil.dpToPx(context, 44);
            }
        } catch (Exception e) {
            
        }

        // Portrait subtracts from the screen height, any other orientation from the width; a 1920
        // px tall portrait screen with 372 px reserved gives a limit of 1548 px.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            maxHeightWhenCollapsing = displayMetrics.heightPixels - statusBarHeight;
        } else {
            maxHeightWhenCollapsing = displayMetrics.widthPixels - statusBarHeight;
        }

    }

    public void collapse() {
        if (!needCollapsing) {
            needCollapsing = true;
            requestLayout();
        }
    }

    public void expand() {
        if (needCollapsing) {
            needCollapsing = false;
            requestLayout();
        }
    }

    public boolean isCollapsing() {
        return isCollapsing;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Content is clipped only when it exceeds the limit by more than the quote_code_deviation
        // dimension: with a limit of 1548 and a deviation of 20, a 1560 px measure stays full
        // height while 1600 px is cut to 1548.
        if (maxHeightWhenCollapsing > 0 && needCollapsing) {
            int collapsedHeight = maxHeightWhenCollapsing +
                    getResources().getDimensionPixelOffset(R.dimen.quote_code_deviation);
            if (collapsedHeight < getMeasuredHeight()) {
                isCollapsing = true;
                setMeasuredDimension(getMeasuredWidth(), maxHeightWhenCollapsing);
            } else {
                isCollapsing = false;
            }
        } else {
            isCollapsing = false;
        }
        // Fires on every measure pass, so the listener can receive the same value many times.
        if (onCollapsingListener != null) {
            onCollapsingListener.onCollapsing(isCollapsing);
        }
    }

    public void setMaxHeightWhenCollapsing(int maxHeightWhenCollapsing) {
        this.maxHeightWhenCollapsing = maxHeightWhenCollapsing;
    }

    public void setOnCollapsingListener(OnCollapsingListener onCollapsingListener) {
        this.onCollapsingListener = onCollapsingListener;
    }

    public interface OnCollapsingListener {
        void onCollapsing(boolean isCollapsing);
    }
}
