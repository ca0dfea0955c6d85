/*
 * Binds forum avatar and icon images into list-row views, using the view's tag to remember which
 * URL each possibly recycled view currently shows. Each showAvatar overload sets the tag and
 * either hides the view when the avatar preference is off or shows a placeholder for an empty URL.
 * Otherwise it asks the shared loader for the bitmap: a non-null result is shown at once, and a
 * null result gets a placeholder until the loader's callback delivers the image. The callback
 * applies the image only if the view's tag still equals the URL. setAvatar draws the result,
 * streaming GIFs from the local image cache.
 */
package com.syledor.tapatalkpro.util;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.syledor.tapatalkpro.bean.BaseBean;
import com.syledor.tapatalkpro.ui.GifImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class AvatarTool {
	
	public  static final int TYPE_AVATAR = 0;
	public  static final int TYPE_POPULAR = 1; 
	public  static final int TYPE_DIRECTORY = 2; 
	public  static final int TYPE_SUBFORUM = 3; 
	public  static final int TYPE_NETWORK = 4; 

	/**
	 * Shared by every showAvatar call, so all adapters go through one loader instance.
	 */
	public static AsyncBitmapLoader asyncLoader = new AsyncBitmapLoader();
	
	/**
	 * cBitmap must be non-null because its imageType is read first; url must be non-null on the
	 * GIF path, where it names the cache file.
	 */
	public static void setAvatar(View imageView, CustomBitmapWithType cBitmap, String url, int positon, int type){
		if(imageView instanceof GifImageView && cBitmap.imageType.equals(ImageItem.GIF)){
			// The cache file name is the URL's hashCode, which can be negative, so a hash of
			// -12345 gives remoteImageCache + "/-12345.jpg".
			String mLocal = Util.remoteImageCache + "/" + url.hashCode() + ".jpg";
			FileInputStream fis = null;
			File f = new File(mLocal);
			try {
				fis = new FileInputStream(f);
			} catch (FileNotFoundException e) {
				// A missing file leaves fis null, and the placeholder chain below handles it.
				e.printStackTrace();
			}
			if(fis != null){
				try {
					// Large cached GIFs fall back to the default image
					if (fis.available() > 30000) {
					    // Only the oversized stream is closed here; a smaller stream is handed to
					    // the view still open.
					    fis.close();
					    if(type == TYPE_AVATAR){
					    	((GifImageView)imageView).setRes(R.drawable.default_avatar);
					    }else if(type == TYPE_SUBFORUM){
					    	((GifImageView)imageView).setRes(R.drawable.default_subforum);
					    }else{
					    	((GifImageView)imageView).setIcon(null);
					    }
					}else{
						((GifImageView)imageView).setIs(fis);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(type == TYPE_AVATAR){
				((GifImageView)imageView).setRes(R.drawable.default_avatar);
			}else if(type == TYPE_SUBFORUM){
				((GifImageView)imageView).setRes(R.drawable.default_subforum);
			}else{
				((GifImageView)imageView).setIcon(null);
			}
		}else if (imageView instanceof GifImageView){
			((GifImageView)imageView).setIcon(cBitmap.tempBitmap);
			// Forces a redraw after the bitmap is swapped in.
			imageView.invalidate();
		}else{
			((ImageView)imageView).setImageBitmap(cBitmap.tempBitmap);
		}
	}
	
	public static void showAvatar(final Context mContext, ForumRootAdapter adapter, GifImageView avatarView, final String iconurl, int position, String tid, final int type){
		
		// If the view already carries this URL, nothing is redone, so repeated binds during
		// scrolling are cheap.
		if (avatarView.getTag() == null || (!avatarView.getTag().equals(iconurl))) {
			avatarView.setTag(iconurl);
			// The tag is set before this check, so a hidden view stays hidden on later calls with
			// the same URL, because those calls return at the tag test above.
			if(TapPreferenceActivity.isShowAvatar(mContext)){
					if(iconurl == null || iconurl.length() == 0){
						if(type == TYPE_AVATAR){
							avatarView.setRes(R.drawable.default_avatar);
						}else if(type == TYPE_SUBFORUM){
							avatarView.setRes(R.drawable.default_subforum);
						}else if(type != TYPE_NETWORK){
							avatarView.setIcon(null);
						}
					}else{
						
						CustomBitmapWithType cBitmap = asyncLoader.loadBitmap(adapter, avatarView, iconurl, position, null, new AsyncBitmapLoader.ImageCallBack() {
			    			
							@Override
							public void imageLoad(View imageView,
									CustomBitmapWithType cBitmap, String url, int p) {
								
									// Rows are recycled, so a late result for an old URL must not
									// overwrite the image the row shows now.
									if (imageView.getTag() != null
											&& imageView.getTag().toString().equals(url)) {
										setAvatar(imageView, cBitmap, url, p, type);
									}
			
							}
						}, type, mContext);
						// A null result means the image is not ready yet, so a placeholder fills
						// the gap until the callback arrives.
						if (cBitmap == null) {
							
							if(type == TYPE_AVATAR){
								avatarView.setRes(R.drawable.default_avatar);
							}else if(type == TYPE_SUBFORUM){
								avatarView.setRes(R.drawable.default_subforum);
							}else{
								avatarView.setIcon(null);
							}
								
						} else {
							setAvatar(avatarView, cBitmap, iconurl, position, type);
						}
						
					}	
				
			}else{
				avatarView.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * ImageView variant that also records the cached file path on the bean once an asynchronous
	 * load lands.
	 */
	public static void showAvatar(final Context context, BaseAdapter adapter, ImageView avatarView, final String iconurl, int position, String tid, final int type, final BaseBean bean){
		
		if (avatarView.getTag() == null || (!avatarView.getTag().equals(iconurl))) {
			avatarView.setTag(iconurl);
			if(TapPreferenceActivity.isShowAvatar(context)){
					if(iconurl == null || iconurl.length() == 0){
						if(type == TYPE_AVATAR){
							avatarView.setImageResource(R.drawable.default_avatar);
						}else if(type == TYPE_SUBFORUM){
							avatarView.setImageResource(R.drawable.default_subforum);
						}else{
							avatarView.setImageDrawable(null);
						}
					}else{
						
						CustomBitmapWithType cBitmap = asyncLoader.loadBitmap(adapter, avatarView, iconurl, position, null, new AsyncBitmapLoader.ImageCallBack() {
			    			
							@Override
							public void imageLoad(View imageView,
									CustomBitmapWithType cBitmap, String url, int p) {
								
									if (imageView.getTag() != null
											&& imageView.getTag().toString().equals(url)) {
										setAvatar(imageView, cBitmap, url, p, type);
										
										// Only the callback path records the local icon path; an
										// immediate hit handled below does not update the bean.
										if(bean != null)
											bean.setLocalIconUri(Util.remoteImageCache + "/" + url.hashCode() + ".jpg", context);
									}
			
							}
						}, type, context);
						if (cBitmap == null) {
							if(type == TYPE_AVATAR){
								avatarView.setImageResource(R.drawable.default_avatar);
							}else if(type == TYPE_SUBFORUM){
								avatarView.setImageResource(R.drawable.default_subforum);
							}else{
								avatarView.setImageDrawable(null);
							}
						} else {
							setAvatar(avatarView, cBitmap, iconurl, position, type);
						}
						
					}	
				
			}else{
				avatarView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Same as the bean variant with no bean to update.
	 */
	public static void showAvatar(Context context, BaseAdapter adapter, ImageView avatarView, String iconurl, int position, String tid, int type){
		showAvatar(context, adapter, avatarView, iconurl, position, tid, type, null);
	}
	
}
