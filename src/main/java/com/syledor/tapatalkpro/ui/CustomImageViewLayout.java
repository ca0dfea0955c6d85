package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * A picture of a thread shown in a grid of the older screens: square, one column of count wide,
 * drawn from the local file set with setCustomUrl once forceDraw is called.
 */
public class CustomImageViewLayout extends ImageView {
    public BaseAdapter adapter;
    public int count = 1;
    public String customUrl;
    /** The size of the decoded picture, and the height the view was last measured at. */
    public int width;
    public int height;
    public int MeasuredHeight;

    public CustomImageViewLayout(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CustomImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** The list the picture belongs to; it is redrawn when the picture changes size. */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /** The number of columns sharing the screen width. */
    public void setCount(int count) {
        this.count = count > 0 ? count : 1;
        requestLayout();
    }

    /** A grey placeholder shows until the picture is drawn. */
    public void setNeedbackground() {
        setBackgroundColor(Color.LTGRAY);
    }

    public void setCustomUrl(String localUrl) {
        this.customUrl = localUrl;
    }

    /** Decodes the local file, scaled down to the column width, and shows it. */
    public void forceDraw() {
        if (customUrl == null) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels / count;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(customUrl, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= width && width > 0) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(customUrl, options);
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            setImageBitmap(bitmap);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** Frees the picture once its row has scrolled far away; forceDraw shows it again. */
    public void recyle() {
        setImageDrawable(null);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = getResources().getDisplayMetrics().widthPixels / count;
        MeasuredHeight = side;
        setMeasuredDimension(side, side);
    }
}
