/*
 * ListView that paints a separate header view over the top-left corner of its rows. The header is
 * not added as a child: onMeasure sizes it with the list's own specs, onLayout places it at the
 * origin, and dispatchDraw draws it after the rows. setHeaderView installs the header, styles it
 * and requests a new layout pass so these three run for it.
 */
package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.melvodex.base.R;
import com.melvodex.base.util.AppUtils;

public class StickyListHeaderListView extends ListView {

	public View headerView;
	public int headerWidth = 0; // Header width
	public int headerHeight = 0; // Header height

	public StickyListHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawing after super.dispatchDraw puts the header on top of any rows scrolled beneath it.
		if (headerView != null) {
			drawChild(canvas, headerView, getDrawingTime());
			headerView.invalidate();
		}
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			// The header is always placed at 0,0 relative to the list, using the size stored
			// during onMeasure, so it does not move with scrolling.
			headerView.layout(0, 0, headerWidth, headerHeight);
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is measured with the same specs as the list, so a MATCH_PARENT width
			// resolves to the list's width.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	public void setHeaderView(View view) {
		headerView = view;
		// MATCH_PARENT width with WRAP_CONTENT height; the height comes from the header's own
		// content.
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		if (headerView != null) {

			setFadingEdgeLength(0);
		}
		// Light themes get a light gray of 232,232,232; other themes get all_black.
		if (AppUtils.isLightTheme(getContext()))
			headerView.setBackgroundColor(Color.rgb(232, 232, 232));
		else
			headerView.setBackgroundColor(getContext().getResources().getColor(
					R.color.all_black));
		// Triggers onMeasure and onLayout so the new header gets a size and position before it is
		// drawn.
		requestLayout();
	}

}
