/*
 * An image view that draws its own drawable, centred on the display and scaled by a
 * pinch-controlled factor, and that steps an attached Gallery on horizontal flings. Every touch
 * event goes to both a ScaleGestureDetector and a GestureDetector. Pinches change mScaleFactor and
 * invalidate, and onDraw applies that factor. onDraw stores the scaled size in newWidth/newHeight
 * and uses it on the next draw to compute the centring offsets. The Gallery is set only by the
 * constructor that takes it, and both onDraw and onFling cast the context to an Activity.
 */
package com.syledor.tapatalkpro.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AnimationUtils;
import android.widget.Gallery;
import android.widget.ImageView;

import com.syledor.melvodexHD.R;

public class ScaleImageView extends ImageView {

	/**
	 * A fling counts as a page change only if its horizontal travel exceeds 120 px and its
	 * horizontal speed exceeds 200 px per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	private ScaleGestureDetector mScaleDetector;
    private float mScaleFactor = 1.f;
    GestureDetector gdt;
    /**
     * Set after the first onDraw, so the doubling of small images happens only once.
     */
    private boolean initial = false;
    
    /**
     * Scaled drawable size from the previous draw; 0 means none yet, and onDraw then falls back to
     * the intrinsic, possibly doubled, size.
     */
    int newWidth = 0;
    int newHeight = 0;
    
    private Gallery gallery;
    
    public ScaleImageView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gdt = new GestureDetector(new GestureListener());
    }
    
    
    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gdt = new GestureDetector(new GestureListener());
    }
    
    public ScaleImageView(Context context, Gallery g) {
        super(context);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gdt = new GestureDetector(new GestureListener());
        gallery = g;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);
        gdt.onTouchEvent(ev);

        // Always consumes the event, so both detectors keep receiving the rest of the gesture.
        return true;
    }

    public void onDraw(Canvas canvas) {
        canvas.save();
        Display display = ((Activity) getContext()).getWindow().getWindowManager().getDefaultDisplay();
        int width = getDrawable().getIntrinsicWidth();
        int height = getDrawable().getIntrinsicHeight();
        
        // on first draw, double images that are small compared to the screen.
        if (!this.initial) {
        	// Example on a 1080x1920 display: a 400x300 image gives 800 < 1080 and 600 < 1920, so
        	// the factor becomes 2 and the image is laid out as 800x600.
        	if (getDrawable().getIntrinsicWidth() * 2 < display.getWidth() &&
        			getDrawable().getIntrinsicHeight() * 2 < display.getHeight()) {
        		this.mScaleFactor = 2.0f;
        		width *= 2;
        		height *= 2;
        	}
        	
        	this.initial = true;
        }
        
    	int offsetX = 0;
    	int offsetY = 0;
    	
    	if (this.newWidth != 0) {
    		width = this.newWidth;
    	}
    	
    	if (this.newHeight != 0) {
    		height = this.newHeight;
    	}
    	
    	// Centres only along axes where the image is smaller than the display; width 800 on 1080
    	// gives offsetX (1080-800)/2 = 140, while a wider image gets 0 and starts at the left
    	// edge.
    	if (width < display.getWidth()) {
    		offsetX = (display.getWidth() - width) / 2;
    	}
    	
    	if (height < display.getHeight()) {
    		offsetY = (display.getHeight() - height) / 2;
    	}
    	
    	canvas.translate(offsetX, offsetY);

        // The translate comes before the scale, so the offset is in screen pixels and is not
        // multiplied by the factor.
        canvas.scale(mScaleFactor, mScaleFactor);

        // Recorded after the translate, so the next draw centres using this size.
        this.newWidth = (int)(getDrawable().getIntrinsicWidth() * this.mScaleFactor);
        this.newHeight = (int)(getDrawable().getIntrinsicHeight() * this.mScaleFactor);
        
        getDrawable().draw(canvas);

        canvas.restore();
    }
    
    
    private class ScaleListener
        extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            // Clamps the cumulative factor to 0.1 to 5.0; for example, 4.0 times a pinch step of
            // 1.5 gives 6.0, which is stored as 5.0.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            invalidate();
            return true;
        }
    }
    
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
    	@Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
    		// e1 is the down event and e2 the up; a leftward fling, with e1 to the right of e2,
    		// moves to the next item.
    		if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
    				ScaleImageView.this.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out));
          			if (gallery.getSelectedItemPosition() < (gallery.getCount() - 1)) {
          				((Activity) getContext()).setTitle(((gallery.getSelectedItemPosition() + 2) + "") + "/" + gallery.getCount());
          				gallery.setSelection(gallery.getSelectedItemPosition() + 1, true);
          			}
    				return true;
    			}
    			
    			if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
    				ScaleImageView.this.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out));
    				if (gallery.getSelectedItemPosition() > 0) {
    					((Activity) getContext()).setTitle((gallery.getSelectedItemPosition() + "") + "/" + gallery.getCount());
    					gallery.setSelection(gallery.getSelectedItemPosition() - 1, true);
          			}
    				return true;
    			}
    			
    			// Shorter or slower flings, and vertical ones, are not handled here.
    			return false;
        }
    }
}
