/*
 * Gallery that ignores flings, so items move only by dragging. On scroll, touch, down and focus
 * change it writes the current position into the hosting activity's title as position/count. The
 * position shown is one-based: with index 2 selected out of 10 items, the title reads "3/10". The
 * context must be an Activity and an adapter must be set, because each of these handlers casts the
 * context and calls getAdapter().getCount().
 */
package com.syledor.melvodexHD.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ShortScrollGallery extends Gallery {

	public ShortScrollGallery(Context context) {
		super(context);
	}

	public ShortScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShortScrollGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returning false without calling super skips Gallery's own fling handling entirely.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// 忽略快速滑动
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Activity act = (Activity)this.getContext();
		// The title is set before super runs, so it can still show the item that was selected
		// before this scroll step.
		act.setTitle(this.getSelectedItemPosition()+1 + "/" + this.getAdapter().getCount());
		return super.onScroll(e1, e2, distanceX, distanceY);

	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		Activity act = (Activity)this.getContext();
		act.setTitle(this.getSelectedItemPosition()+1 + "/" + this.getAdapter().getCount());
		return super.onTouchEvent(event);
		}
	public boolean onDown(MotionEvent e) {
		Activity act = (Activity)this.getContext();
		act.setTitle(this.getSelectedItemPosition()+1 + "/" + this.getAdapter().getCount());
		return super.onDown(e);
		}

	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		Activity act = (Activity)this.getContext();
		act.setTitle(this.getSelectedItemPosition()+1 + "/" + this.getAdapter().getCount());
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
