package com.syledor.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Plays an animated GIF read from a stream. setShowDimension fixes the size it is drawn at;
 * close stops the animation and frees the decoded frames.
 */
public class GifView extends ImageView {
    public int showWidth = -1;
    public int showHeight = -1;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the whole stream and starts the animation; the stream is closed afterwards. */
    public void setGifImage(InputStream is) throws IOException {
        close();
        try {
            GifDrawable gif = new GifDrawable(is.markSupported() ? is : new BufferedInputStream(is));
            setImageDrawable(gif);
            gif.start();
        } finally {
            is.close();
        }
    }

    public void setShowDimension(int width, int height) {
        if (width > 0 && height > 0) {
            showWidth = width;
            showHeight = height;
            requestLayout();
        }
    }

    public void close() {
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            setImageDrawable(null);
            ((GifDrawable) drawable).recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) {
            setMeasuredDimension(showWidth, showHeight);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
