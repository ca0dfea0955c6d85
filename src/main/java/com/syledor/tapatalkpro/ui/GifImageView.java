/*
 * A frame that holds one inflated layout with two children, a still ImageView and a GifView, and
 * shows one of them at a time. It starts on the still image with the default avatar bitmap. setIs
 * switches to the GIF side, while setRes and setIcon switch back to the still image. setIcon and
 * destroyDrawingCache close the GifView before the still image is used or the cache is dropped.
 */
package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syledor.gif.GifView;
import com.syledor.melvodexHD.R;

import java.io.InputStream;

public class GifImageView extends FrameLayout {
	public GifView gifView;
	public ImageView imageView;
	
	public void setScaleType(android.widget.ImageView.ScaleType scale) {
		imageView.setScaleType(scale);
	}
	
	public GifImageView(Context context) {
		super(context);
		init(context);
	}
	
	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		// Inflated with the application context and no parent, then attached by addView below;
		// both child lookups run on this inflated view.
		FrameLayout view = (FrameLayout) inflate(context.getApplicationContext(), R.layout.gifimageview, null);
		this.imageView = (ImageView) view.findViewById(R.id.imageview);
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
		imageView.setImageBitmap(bmp);
		this.gifView = (GifView) view.findViewById(R.id.gifview);
		addView(view);
	}
	
	/**
	 * Decodes the stream, then switches to the GIF side and drops the still image's drawable.
	 */
	public void setIs(InputStream is) {
		try{
			gifView.setGifImage(is);
			gifView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			imageView.setImageDrawable(null);
		}catch(Exception e) {
			Log.w("GifImageView", "GIF decode failed", e);
		}
	}

	/**
	 * Unlike setIcon, this only hides the GifView and leaves it open.
	 */
	public void setRes(int i) {
		gifView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(i);
	}
	
	public void setIcon(Bitmap bmp) {
		gifView.close();
		gifView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageBitmap(bmp);
	}


	@Override
	public void destroyDrawingCache() {
		gifView.close();
		super.destroyDrawingCache();
	}
	
	public void setShowDimension(int width, int height) {
        if (gifView != null) {
        	gifView.setShowDimension(width, height);
        }
    }
}
