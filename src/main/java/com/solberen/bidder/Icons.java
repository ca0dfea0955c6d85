/*
 * Each constant holds an encoded image string that getBitmap decodes once, with density-aware
 * options, and keeps in the constant's own mutable fields. getDrawable builds on getBitmap,
 * wrapping the cached bitmap in a BitmapDrawable with its target density set. Because enum
 * constants are single instances, the cached options and bitmap are shared by every caller for the
 * life of the process. The Context given on the first decode decides both.
 */
package com.solberen.bidder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Various icons used by the library. Base64 encoded data is given then decoded
 * to create a bitmap.
 * 
 */
public enum Icons {
    LEFT_ARROW(
            "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAAXNSR0IArs4c6QAAAVlpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IlhNUCBDb3JlIDUuNC4wIj4KICAgPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4KICAgICAgPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIKICAgICAgICAgICAgeG1sbnM6dGlmZj0iaHR0cDovL25zLmFkb2JlLmNvbS90aWZmLzEuMC8iPgogICAgICAgICA8dGlmZjpPcmllbnRhdGlvbj4xPC90aWZmOk9yaWVudGF0aW9uPgogICAgICA8L3JkZjpEZXNjcmlwdGlvbj4KICAgPC9yZGY6UkRGPgo8L3g6eG1wbWV0YT4KTMInWQAAAHVJREFUSA3tkFEKwCAMQ2Un3807IwgiQmO04MCCX6bvtU3p1q8uYGZv2MCA52chggoPEbTw7YIeDoFX9AkzqNzcA/b/lECFQ+YKVuAjweMaIwIrW9DzqBJagKAimRKMJNMApqHdhMlLmSqRmtkmSNjszZ1zgQ8N69bBDGpSEQAAAABJRU5ErkJggg=="),
    RIGHT_ARROW(
            "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAQAAABKfvVzAAAAPElEQVQ4y93SsQ0AMAjEQEb/zZ0JUGQJisT9FYiv+jhiAZKAJHAhdMWCjoAkIMksyOrRmXrcxDSyO++HOk6zBxBQ3QqrAAAAAElFTkSuQmCC"),
    REFRESH(
            "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAQAAABKfvVzAAAA0ElEQVQ4y63UMWpCQRSF4VdFBckSUqQNIVHi/ixSpLFRQyxci0UWISIpguAadBD8rDTKXM174ikP55+5c+BOUdxKulUBFRFKIlpG5hIlEA1jp+pejn9jpaetVub8MRae8ke7j2dntY8f1+rRr+ccGKEX3vyBz9yeox0Cb5jldkItBOpIub3B3Zn2WMcjtUKgg2luf+E9BPoY5PaLHw9Bqa+SbVBrUWj+xTnElxj+swmgoaMvYRK3dxrfa2t4MX4ErE0NwtljpOI+VwSu+ALOaweegd/nMo7VAwAAAABJRU5ErkJggg=="),
    TRANSPARENT("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7"),
    CLOSE(
            "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAQAAABKfvVzAAAAdklEQVQ4y+WTuQ3AIBAEaQKK8NN/BEUArmccgGyj43MMIZo5TqtFqbUPJxYtbg2OvS44IJQKhguwdUETSiXjXr77KhGICRjihWKm8Dw3KXP4Z5VZ/Lfw7B5kyD1cy5C7uAx5iJcht6vhRTUi4OrC0Szftvi/vAFNdbZ2Dp661QAAAABJRU5ErkJggg==");

    public final String base64Data;
    /**
     * Built by createDecodeOptions on the first decode and reused afterwards, even when a later
     * call passes a different Context.
     */
    public BitmapFactory.Options decodeOptions;
    /**
     * Null until the first successful getBitmap. Afterwards it is returned as is.
     */
    public Bitmap bitmap;

    Icons(String base64Data) {
        this.base64Data = base64Data;
    }

    /**
     * Treats size as density-independent pixels and scales it by the display density. For example,
     * 24 on a density 2.0 screen gives 48.0.
     */
    public static float toPixels(float size, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources()
                .getDisplayMetrics());
    }

    public static int toPixelsRounded(float size, Context context) {
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number. For
        // example, 47.6 becomes 48.1, then 48.
        return (int) (toPixels(size, context) + 0.5f);
    }

    private BitmapFactory.Options createDecodeOptions(Context context) {
        if (this.decodeOptions == null) {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            this.decodeOptions = new BitmapFactory.Options();
            // Only screens below twice DENSITY_DEFAULT (160), that is below 320 dpi, get scaling
            // from 160 dpi to the screen density. At 240 dpi, a 24-pixel-wide image decodes 36
            // pixels wide. At 320 dpi or above, the density fields stay unset.
            if (metrics.densityDpi < DisplayMetrics.DENSITY_DEFAULT * 2) {
                decodeOptions.inScreenDensity = metrics.densityDpi;
                decodeOptions.inTargetDensity = metrics.densityDpi;
                decodeOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            }
        }
        return decodeOptions;
    }

    /**
     * Returns a drawable for this icon
     * 
     * @param context The {@link Context} in which the app is running
     * @return the {@link Drawable} that corresponds to this icon, or
     *         <em>null</em> if it can't be retrieved.
     */
    public Drawable getDrawable(Context context) {
        try {
            Bitmap bitmap = getBitmap(context);
            BitmapDrawable d = new BitmapDrawable(context.getResources(), bitmap);
            // The horizontal dpi is passed through toPixelsRounded as if it were a dp size. For
            // example, xdpi 320 on a density 2.0 screen gives a target density of 640.
            d.setTargetDensity(toPixelsRounded(context.getResources().getDisplayMetrics().xdpi,
                    context));
            return d;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the bitmap corresponding to this icon
     * 
     * @param context The {@link Context} in which the app is running
     * @return the {@link Bitmap} that corresponds to this icon
     */
    public Bitmap getBitmap(Context context) {
        // Once the bitmap is set, the Context argument no longer matters. If decodeByteArray
        // returns null, the field stays null and the next call decodes again. Base64.decode throws
        // IllegalArgumentException on malformed input.
        if (this.bitmap == null) {
            final byte[] data = Base64.decode(this.base64Data, Base64.DEFAULT);
            this.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                    createDecodeOptions(context));
        }
        return this.bitmap;
    }
}
