/*
 * A gallery page that shows one image, loaded by the owning SyledorGalleryActivity's imageLoader.
 * The constructor inflates a layout holding a PhotoView, a thumbnail view, a broken-image marker
 * and a progress bar, builds displayOptions, and then calls loadImage. loadImage first looks up
 * the local File for imagePath. For a non-GIF with a cached value it draws a preview, scaled to
 * screen width, into the thumbnail. For a GIF it points imageUrl at that path. It then hands
 * imageUrl, photoView, displayOptions and a listener to the loader. The listener callbacks toggle
 * the progress and broken views, record the size and dimensions, and report the size to the
 * activity.
 */
package com.syledor.tools.image.imagedownload;

import a.r.a.c.c_2;
import a.r.a.c.e_2;
import a.r.a.c.f_2;
import a.r.a.c.q.a_2;
import a.r.a.c.q.b;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.StringUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.image.TKImageView;
import com.syledor.melvodexHD.R;
import com.syledor.tools.SyledorGalleryActivity;
import com.syledor.tools.gallery.PhotoView;

import java.io.File;

public class GalleryItemView extends FrameLayout {

    public Context context;
    public String imageUrl;
    public String imagePath;
    public int position;
    public View rootView;
    public LayoutInflater inflater;
    public PhotoView photoView;
    public ImageView brokenImageView;
    public View progressBar;
    public SyledorGalleryActivity activity;
    public TKImageView thumbnailView;

    /**
     * Null until the completion callback sees a nonzero a(). It then holds a() divided by 1024,
     * followed by KB.
     */
    public String originalImageSize;
    public int imageWidth;
    public int imageHeight;
    /**
     * Replaced only when a local file for imagePath exists.
     */
    public String mimeType = "image/jpeg";

    public c_2 displayOptions;

    public GalleryItemView(Context context, int position, String imageUrl,
                           int imageIndex, SyledorGalleryActivity.GalleryOption option,
                           SyledorGalleryActivity activity, String imagePath) {
        super(context);

        this.context = context;
        this.position = position;
        this.imageUrl = imageUrl;
        this.activity = activity;
        this.imagePath = imagePath;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.gallery_item, this);
        photoView = (PhotoView) rootView.findViewById(R.id.gp_view);
        progressBar = rootView.findViewById(R.id.pb_progress);
        brokenImageView = (ImageView) rootView.findViewById(R.id.iv_broken);
        brokenImageView.setImageResource(R.drawable.image_broken);
        thumbnailView = (TKImageView) rootView.findViewById(R.id.thumbnail_imageview);

        c_2.b displayOptionBuilder = new c_2.b();
        displayOptionBuilder.h = true;
        displayOptionBuilder.i = true;
        displayOptionBuilder.j = ImageScaleType.IN_SAMPLE_INT;
        displayOptionBuilder.m = true;
        displayOptions = displayOptionBuilder.a();

        int[] arr = AppUtils.getScreenSize((Activity)this.context);
        int screenHeight = arr[1];
        // Called last because loadImage uses the views, activity and displayOptions assigned
        // above.
        loadImage();
    }

    public GalleryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadImage(){
        if(!StringUtil.isEmpty(imagePath)){
            File file = f_2.e().b().get(imagePath);
            if( file!= null && file.exists()){
                mimeType = AppUtils.getMimeType(file);
                // For a GIF no preview is drawn. The local path becomes imageUrl, so the GIF goes
                // through the same loader call below.
                if(!"image/gif".equals(mimeType)){
                    // show the cached thumbnail while the full image loads
                    a_2 bitmapValue =
                            activity.imageLoader.a(new e_2(imagePath, position));
                    if(bitmapValue != null && bitmapValue.getValue() != null){
                        int screentWidth = AppUtils.getScreenSize((Activity)this.context)[0];
                        int screenHeight = AppUtils.getScreenSize((Activity)this.context)[1];
                        // The scale fits the screen width. A 1080px-wide screen and a 540x2000
                        // bitmap give percent 2.0 and drawHeight 4000.
                        float percent = screentWidth*1.0f/bitmapValue.getWidth();
                        int drawHeight = (int)(bitmapValue.getHeight()*percent);

                        // When the scaled image is taller than the screen, the whole bitmap is
                        // drawn through a matrix scaled from the top-left corner, so its top edge
                        // fills the width. Otherwise extractThumbnail produces a bitmap of exactly
                        // screen width by drawHeight, which keeps the aspect ratio up to rounding.
                        if (drawHeight > screenHeight) {
                            thumbnailView.setImageBitmap(((b) bitmapValue).a);
                            Drawable drawable2 = thumbnailView.getDrawable();
                            if (drawable2 != null) {
                                thumbnailView.setScaleType(ImageView.ScaleType.MATRIX);
                                Matrix matrix = new Matrix();
                                matrix.postScale(
                                        percent,
                                        percent,
                                        0,
                                        0);
                                matrix.postTranslate(0, 0);
                                thumbnailView.setImageMatrix(matrix);
                            }
                        } else {
                            Bitmap thumb = ThumbnailUtils
                                    .extractThumbnail(
                                            ((b) bitmapValue).a,
                                            screentWidth,
                                            drawHeight,
                                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                            thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            thumbnailView.setImageBitmap(thumb);
                        }
                        // The progress bar stays over the preview until a loader callback hides
                        // it.
                        thumbnailView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }else {
                    imageUrl = imagePath;
                }
            }
        }

        // The broken marker shows only when there is no URL and no bitmap preview was set. Setting
        // a bitmap wraps it in a BitmapDrawable, so either preview branch above suppresses the
        // marker.
        if(StringUtil.isEmpty(imageUrl) && !(thumbnailView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)){
            brokenImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }


        activity.imageLoader.a(new e_2(imageUrl, position,true), photoView,
                displayOptions, new a.r.a.c.s.c_2(){
                    @Override
                    public void a(String imageUri, View view) {
                        // When loading starts, the marker is cleared and the progress bar is
                        // shown.
                        brokenImageView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void a(String imageUri, View view, a_2 bitmapValue) {
                        // The activity learns the size only when it is nonzero, and it receives
                        // this view so it can call getOriginalImageSizeText.
                        if(bitmapValue.a() != 0) {
                            originalImageSize = bitmapValue.a() / 1024 + "KB";
                            activity.onImageSizeLoaded(imageUrl, GalleryItemView.this);
                        }
                        imageWidth = bitmapValue.getWidth();
                        imageHeight = bitmapValue.getHeight();
                        progressBar.setVisibility(View.GONE);
                        // The photo view is hidden here and shown again only by applyLoadedImage's
                        // bitmap branch, after its 300 ms delay.
                        photoView.setVisibility(View.INVISIBLE);
                        applyLoadedImage(bitmapValue);
                    }

                    @Override
                    public void a(String imageUri, View view, FailReason failType) {
                        // On failure the marker appears only when no bitmap preview is showing,
                        // and the progress bar is hidden either way.
                        if(!( thumbnailView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)){
                            brokenImageView.setVisibility(View.VISIBLE);
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    public String getOriginalImageSizeText(){
        return originalImageSize;
    }

    /**
     * A drawable-typed value goes to the thumbnail view and a bitmap-typed value goes to the photo
     * view. Any other type changes nothing, so the photo view stays invisible.
     */
    public final void applyLoadedImage(a_2 bitmapValue) {
        if (bitmapValue instanceof a.r.a.c.q.c_2) {
            try {
                // A value that does not cast to Drawable is ignored, which leaves the thumbnail as
                // it was.
                Drawable toLoad = (Drawable) bitmapValue.getValue();
                thumbnailView.setImageDrawable(toLoad);
                thumbnailView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else if (bitmapValue instanceof b) {
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setImageBitmap((Bitmap) bitmapValue.getValue());
            // The photo view reappears 300 ms later through a runnable posted on this view. The
            // thumbnail is not hidden here.
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    photoView.setVisibility(View.VISIBLE);
                }
            }, 300L);
        }
    }
}
