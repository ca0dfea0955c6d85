/*
 * Draws a horizontally centered row of page icons, one per page, and keeps a current-page index
 * within the page count; setTotalPage, and setCurrentPage when the index changes, request a
 * redraw.
 */
package com.syledor.tapatalkpro.activity.directory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.syledor.melvodexHD.R;

public class PageindicatorView extends View {

	public PageindicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PageindicatorView(Context context) {
		super(context);
	}
	
	/**
	 * Clamps the current page to the last page, so with 0 pages it becomes -1.
	 */
	public void setTotalPage(int nPageNum) {
		mTotalPage = nPageNum;
		if(mCurrentPage >= mTotalPage) {
			mCurrentPage = mTotalPage - 1;
		}
		invalidate();
	}
	
	public int getCurrentPage() {
		return mCurrentPage;
	}
	
	public void setCurrentPage(int nPageIndex) {
		// Indexes outside 0 to mTotalPage-1 are ignored.
		if(nPageIndex >= 0 && nPageIndex < mTotalPage) {
			if(mCurrentPage != nPageIndex) {
				mCurrentPage = nPageIndex;
				invalidate(); 
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		Rect r = new Rect();
		getDrawingRect(r);
		int iconWidth=9;
		int space=12;
		// Center the row of page icons horizontally
		int x = (r.width() - (mTotalPage * iconWidth + ((mTotalPage - 1)) * space)) / 2;
		int y = 20;
		for(int i = 0; i < mTotalPage; i++) {
			int resid;
			resid = R.drawable.color_view;
			Rect r1=new Rect();
			r1.left=x;
			r1.top=y;
			r1.right=x+iconWidth;
			// Each icon spans y 20 to 29, a 9 px square.
			r1.bottom=29;
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), resid);
			canvas.drawBitmap(bmp, null, r1, paint);
			x = x + 21;
		}
	}
	
	/**
	 * -1 means no page selected until setCurrentPage gets a valid index.
	 */
	private int mCurrentPage = -1;
	private int mTotalPage = 0;
}
