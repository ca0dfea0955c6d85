/*
 * Turns dp values into pixels with the current display metrics, and reads dimension resources and
 * the screen size in pixels.
 */
package com.melvodex.base.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts between dp and pixels and reads screen sizes.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: at density 2.75 a 10dp value is 27.5 and becomes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Same result as dpToPx.
     */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getDimenPixelOffset(Context context, int dimenId) {
        // Truncates to a whole pixel offset instead of rounding as dpToPx does.
        return context.getResources().getDimensionPixelOffset(dimenId);
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
