/*
 * Builds one full-screen page for each path in mData for a Gallery. Paths typed as GIF load the
 * local file into a WebView. Others go into a ScaleImageView with a bitmap from
 * Util.getRemotePicFullScreen. getView ignores convertView, so each call builds new views.
 * initialView fits an ImageView's drawable to the display using the shared matrix and keeps the
 * fitted result in savedMatrix.
 */
package com.syledor.melvodexHD.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syledor.melvodexHD.R;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.ui.ScaleImageView;
import com.syledor.tapatalkpro.util.ImageInThreadLoader;
import com.syledor.tapatalkpro.util.ImageItem;
import com.syledor.tapatalkpro.util.Util;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

	private Activity thisActivity;
	private ForumStatus thisForumStatus;
	private ArrayList<String> mData;
	/**
	 * matrix holds the transform last applied by initialView. savedMatrix is replaced by a fresh
	 * identity at the start of initialView and then receives a copy of the fitted result.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	int mode = NONE;
	private Gallery gallery;
	Bitmap thisBitMap;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	long currentTime;

	public GalleryAdapter() {
	}

	public GalleryAdapter(Activity activity, ForumStatus forumstatus,
			ArrayList<String> pData, Gallery plist) {
		thisActivity = activity;
		mData = pData;
		thisForumStatus = forumstatus;
		gallery = plist;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		String tempType = ImageInThreadLoader.getImageType(mData.get(position));
		LinearLayout layout;
		// This is a reference comparison, so the WebView branch is taken only when getImageType
		// returns the ImageItem.GIF object itself.
		if (tempType != ImageItem.GIF) {
			ScaleImageView imageview = new ScaleImageView(thisActivity, gallery);
			imageview.setAnimation(AnimationUtils.loadAnimation(thisActivity,
					R.anim.fade_in));
			imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			layout = setImage(position, imageview);
		} else {
			WebView wv = new WebView(thisActivity);
			layout = setWebView(position, wv);
		}

		return layout;
	}

	public LinearLayout setWebView(int position, WebView view) {

		LinearLayout lay = new LinearLayout(thisActivity);
		Gallery.LayoutParams para = new Gallery.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lay.setOrientation(LinearLayout.VERTICAL);
		lay.setGravity(Gravity.CENTER);
		lay.setLayoutParams(para);

		String uri = mData.get(position);

		BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
		// Reads only the image dimensions, so decoded is null. outWidth then sizes the WebView.
		boundsOptions.inJustDecodeBounds = true;
		Bitmap decoded = BitmapFactory.decodeFile(uri, boundsOptions);
		int picWidth = boundsOptions.outWidth;
		int outHeight = boundsOptions.outHeight;
		WindowManager wm = thisActivity.getWindow().getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Displays wider than 1500 pixels double the WebView width: a 400-pixel-wide GIF gets an
		// 800-pixel WebView. Height stays WRAP_CONTENT.
		if (display.getWidth() > 1500) {
			picWidth = picWidth * 2;
		}

		LinearLayout.LayoutParams wvPara = new LinearLayout.LayoutParams(
				picWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		wvPara.gravity = Gravity.CENTER;

		String urlResult = "file:///" + uri;
		view.loadUrl(urlResult);
		view.setLayoutParams(wvPara);
		lay.addView(view);
		return lay;

	}

	public LinearLayout setImage(int position, ImageView view) {
		LinearLayout lay = new LinearLayout(thisActivity);
		Gallery.LayoutParams para = new Gallery.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lay.setOrientation(LinearLayout.HORIZONTAL);
		lay.setGravity(Gravity.CENTER);
		lay.setLayoutParams(para);

		String imagePath = mData.get(position);

		// The image view takes the same fill-parent Gallery params as its container.
		view.setLayoutParams(para);
		// Clears the previous drawable before the new bitmap is set.
		view.setImageDrawable(null);

		thisBitMap = null;
		// Overwritten on every call, so it refers only to the bitmap of the page built most
		// recently.
		thisBitMap = Util.getRemotePicFullScreen(mData.get(position));

		view.setImageBitmap(thisBitMap);

		lay.addView(view);
		return lay;
	}

	public void initialView(ImageView v) {

		savedMatrix = new Matrix();
		// The drawable must be a BitmapDrawable, or the cast throws ClassCastException. A view
		// with no drawable throws NullPointerException on the next line.
		BitmapDrawable drawable = (BitmapDrawable) v.getDrawable();
		float h = drawable.getMinimumHeight();
		float w = (float) drawable.getIntrinsicWidth();
		WindowManager wm = thisActivity.getWindow().getWindowManager();
		Display display = wm.getDefaultDisplay();
		float mscale_x = 0;
		float mscale_y = 0;
		float translationX = 0;
		float translationY = 0;
		float temptranslationX = 0;
		float temptranslationY = 0;
		// Matrix values are a row-major 3x3: index 0 is scale X, 4 is scale Y, 2 is translate X
		// and 5 is translate Y.
		float[] values = new float[9];
		matrix.getValues(values);
		mscale_x = values[0];
		mscale_y = values[4];
		translationX = values[2];
		translationY = values[5];

		// Resets to identity before fitting.
		matrix.set(savedMatrix);

		Rect rectgle = new Rect();
		Window window = thisActivity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		// The top of the visible display frame is taken as the status bar height and subtracted
		// from the usable height below.
		int StatusBarHeight = rectgle.top;
		int height = display.getHeight();
		int width = display.getWidth();

		// Wide images are fitted to the display width. With a 1080-wide display, a 2160-wide image
		// scales by 0.5. A 540-wide image gets rate 2, and a 300-wide image gets 3.6, which is
		// capped at 2.
		if (w > h) {

			if (w > width) {
				matrix.postScale(width / w, width / w);
			} else {
				float rate = width / w;
				if (rate > 2) {
					rate = 2;
				}
				matrix.postScale(rate, rate);
			}

			float offset_height = (display.getHeight() - StatusBarHeight - display
					.getWidth()
					* h / w) / 2;
			matrix.getValues(values);
			translationX = values[2];
			translationY = values[5];
			mscale_x = values[0];
			mscale_y = values[4];

			// When the scaled height is shorter than the usable height, the image is centred
			// vertically and then lifted by 20 dp. Taller images keep a vertical shift of 0.
			if ((mscale_y * h) < (height - StatusBarHeight)) {
				temptranslationY = -translationY
						+ (height - StatusBarHeight - h * mscale_y) / 2;
				temptranslationY = temptranslationY
						- Util.getDip(thisActivity, 20);
			}
			// Cancels the current X translation and adds half the leftover width. A scaled width
			// of 1080 on a 1080 display gives no shift.
			matrix.postTranslate(-translationX
					+ (width - mscale_x * w) / 2, temptranslationY);

		} else {
			// Tall or square images are fitted to the display height minus the status bar. With a
			// usable height of 1800, a 600-high image gives rate 3, which is capped at 2.
			if (h > height - StatusBarHeight) {
				matrix.postScale((height - StatusBarHeight) / h,
						(height - StatusBarHeight) / h);
			} else {
				float rate = (height - StatusBarHeight) / h;
				if (rate > 2) {
					rate = 2;
				}
				matrix.postScale(rate, rate);
			}

			matrix.getValues(values);
			translationX = values[2];
			translationY = values[5];
			mscale_x = values[0];
			mscale_y = values[4];
			// Half the horizontal space left after scaling, which centres the image across the
			// display width.
			temptranslationX = (display.getWidth() - mscale_x * w) / 2;
			temptranslationY = translationY;

			if ((mscale_y * h) < (height - StatusBarHeight)) {
				temptranslationY = -translationY
						+ (height - StatusBarHeight - h * mscale_y) / 2;
				temptranslationY = temptranslationY
						- Util.getDip(thisActivity, 20);
			}
			matrix.postTranslate(temptranslationX
					- translationX, temptranslationY);
		}

		// Applies the fitted transform and copies it into savedMatrix as the starting state.
		v.setImageMatrix(matrix);
		savedMatrix.set(matrix);

	}

}
