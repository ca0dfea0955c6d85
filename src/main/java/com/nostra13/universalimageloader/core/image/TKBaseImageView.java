/*
 * Shows image-loader results and GIFs in one view, and lets several views share one animated
 * GifDrawable. Every setter funnels into setGifDrawable: a GifDrawable is attached to a
 * MultiCallback holding this view and any earlier callbacks, and any other image first detaches
 * the current GIF. The gifDrawable and multiCallback fields must change together, since the next
 * swap reads both to unhook this view. Window attach and detach callbacks resume and pause the
 * current GIF.
 */
package com.nostra13.universalimageloader.core.image;

import common.imaging.loader.core.result.ImageResult;
import common.imaging.loader.core.result.BitmapResult;
import common.imaging.loader.core.result.DrawableResult;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.MultiCallback;

public class TKBaseImageView extends GifImageView {
    public TKBaseImageView(Context context) {
        super(context);
    }

    public TKBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TKBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Only bitmap and drawable results are shown; any other ImageResult subtype leaves the current
     * image unchanged.
     */
    public void setImage(ImageResult result) {
        if (result instanceof BitmapResult) {
            setImageBitmap(((BitmapResult)result).bitmap);
        } else if (result instanceof DrawableResult) {
            setImageDrawable(((DrawableResult)result).drawable);
        }
    }

    public GifDrawable gifDrawable;
    public MultiCallback multiCallback;

    /**
     * Passing null releases the current GIF without showing a new one.
     */
    private void setGifDrawable(GifDrawable newDrawable) {
        final Drawable oldDrawable = gifDrawable;
        if (newDrawable == oldDrawable) {
            return;
        }

        final MultiCallback oldCallback = multiCallback;
        // Read before the super call, because ImageView replaces the new drawable's callback with
        // this view.
        final Drawable.Callback previousCallback = newDrawable != null ? newDrawable.getCallback() : null;

        super.setImageDrawable(newDrawable);

        // ImageView clears the old drawable's callback, so the old MultiCallback is put back after
        // dropping this view; other views sharing that GIF keep animating.
        if (oldDrawable != null) {
            oldCallback.removeView(this);
            oldDrawable.setCallback(oldCallback);
        }

        gifDrawable = newDrawable;

        if (gifDrawable != null) {
            // Reusing an existing MultiCallback lets this view join the views already driving the
            // same GIF.
            if (previousCallback instanceof MultiCallback) {
                multiCallback = (MultiCallback)previousCallback;
            } else {
                multiCallback = new MultiCallback();
                // Skipping this view here avoids registering it twice, because it is added just
                // below.
                if (previousCallback != null && previousCallback != this) {
                    multiCallback.addView(previousCallback);
                }
            }

            multiCallback.addView(this);
            newDrawable.setCallback(multiCallback);
        } else {
            multiCallback = null;
        }
    }
    
    private void setNonGifDrawable(Drawable drawable) {
        // The GIF is detached first, so the super call below is the one whose drawable stays
        // shown.
        setGifDrawable(null);
        super.setImageDrawable(drawable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gifDrawable != null && !gifDrawable.isRunning()) {
            gifDrawable.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Pausing rather than stopping lets the animation resume from the same frame on reattach.
        super.onDetachedFromWindow();
        if (gifDrawable != null) {
            gifDrawable.pause();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (gifDrawable != null) {
            gifDrawable.pause();
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (gifDrawable != null && !gifDrawable.isRunning()) {
            gifDrawable.start();
        }
    }
    
    @Override 
    public void onDraw(Canvas canvas) {
        // Any Exception thrown while drawing is printed and the rest of that frame is skipped,
        // instead of crashing.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            setGifDrawable((GifDrawable) drawable);
        } else {
            setNonGifDrawable(drawable);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Each non-drawable setter clears the GIF tracking first, so a GIF shown earlier no longer
        // keeps a callback into this view.
        setGifDrawable(null);
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageResource(int resId) {
        setGifDrawable(null);
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        setGifDrawable(null);
        super.setImageURI(uri);
    }

    @Override
    public void setImageIcon(Icon icon) {
        setGifDrawable(null);
        super.setImageIcon(icon);
    }
}
