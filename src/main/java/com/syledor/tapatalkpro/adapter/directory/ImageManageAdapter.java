/*
 * Backs a four-column grid of square image cells. The constructor sizes a cell from the screen
 * width and attaches the adapter to the given grid, and getView reuses cells as the grid scrolls.
 */
package com.syledor.tapatalkpro.adapter.directory;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid of the account's uploaded images on the sign-up screen. Cells are square; width is the
 * column width the caller gives the grid.
 */
public class ImageManageAdapter extends BaseAdapter {

	private static final int COLUMNS = 4;

	private final Activity mActivity;
	private final ArrayList<String> mImages = new ArrayList<String>();
	public int width;

	public ImageManageAdapter(Activity activity, GridView gridView) {
		mActivity = activity;
		// This is a quarter of the screen width in pixels, for example 1080 / 4 = 270. Integer
		// division drops any remainder.
		width = activity.getResources().getDisplayMetrics().widthPixels / COLUMNS;
		gridView.setAdapter(this);
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public Object getItem(int position) {
		return mImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mActivity);
		// The current width is applied on every call, so a new value set by the caller shows on
		// cells drawn afterwards.
		imageView.setLayoutParams(new GridView.LayoutParams(width, width));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
