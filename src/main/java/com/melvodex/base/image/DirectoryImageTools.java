/*
 * Static helpers that start Glide loads for resource ids, URIs, files and URL strings. URL strings
 * are wrapped in an ImageModel with forum id 0. Most methods first return without loading when the
 * relevant context is an Activity that is finishing, so no request starts for a closing screen.
 * String loaders treat an empty string or null view as no image, and set the default resource
 * directly when a view exists. The loadSync overloads block the calling thread on Glide's future
 * and hand back a Bitmap.
 */
package com.melvodex.base.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestListener;
import com.melvodex.base.GlideApp;
import com.melvodex.base.model.ImageSize;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.imageloader.ImageModel;

import java.io.File;

public class DirectoryImageTools {

    /**
     * No finishing check here. The passed Activity scopes the request, and defResId shows while
     * loading.
     */
    public static void displayCircleImage(Activity context, ImageView imageView, String url, int defResId) {
        GlideApp.with(context)
                .load(url)
                .placeholder(defResId)
                .circleCrop()
                .into(imageView);
    }

    public static void displayImage(Context context, int id, int defResId, ImageView imageView) {
        // The finishing check looks at the view's context, while Glide is scoped to the passed
        // context.
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        GlideApp.with(context)
                .load(id)
                .placeholder(defResId)
                .into(imageView);
    }

    public static void displayImageFromUri(Uri url, ImageView imageView) {
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        // Scoping Glide to the view ties the request to that view's lifecycle.
        GlideApp.with(imageView)
                .load(url)
                .into(imageView);
    }

    public static void displayImageWithListener(String url, int defResId,
                                                ImageView imageView, final TkImageListener<Drawable> tkImageListener) {
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        GlideApp.with(imageView)
                .load(url)
                .placeholder(defResId)
                .listener(new RequestListenerWrapper<Drawable>(tkImageListener))
                .into(imageView);
    }

    public static void displayLocalGalleryImage(Context context, Uri uri, int defResId, ImageView imageView) {
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        GlideApp.with(context)
                .load(uri)
                .placeholder(defResId)
                .centerCrop()
                .into(imageView);
    }

    public static void loadActivityCardPreviewImage(String imageStr, ImageView imageView) {
        // Empty input clears the view with resource 0 instead of a placeholder. A null view makes
        // the call a no-op.
        if (StringUtil.isEmpty(imageStr) || imageView == null) {
            if (imageView != null) {
                imageView.setImageResource(0);
            }
            return;
        }
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        // Decodes at a fixed 694 by 216 pixel override, whatever size the view has.
        GlideApp.with(imageView.getContext())
                .load(new ImageModel(imageStr, 0))
                .override(
                        694,
                        216
                )
                .into(imageView);
    }

    public static void loadCardPreviewImage(String imageStr, ImageView imageView) {
        // A default of 0 means an empty string clears the view.
        loadCardPreviewImage(imageStr, imageView, 0);
    }

    public static void loadForumCardPreviewImage(String url, ImageView imageView, RequestListener<Drawable> requestListener) {
        // imageView must be non-null. The listener goes straight to Glide, unwrapped.
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        GlideApp.with(imageView.getContext())
                .load(new ImageModel(url, 0))
                .centerCrop()
                .listener(requestListener)
                .into(imageView);
    }

    public static void loadForumIcon(String name, String iconUri, final ImageView imageView, int defResId) {
        // Delegates with no placeholder background color.
        loadForumIcon(name, iconUri, imageView, defResId, null);
    }

    public static void loadGalleryImage(String imageStr, ImageView imageView, int defResId) {
        if (StringUtil.isEmpty(imageStr) || imageView == null) {
            if (imageView != null) {
                imageView.setImageResource(defResId);
            }
            return;
        }
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        GlideApp.with(imageView.getContext())
                .load(new ImageModel(imageStr, 0))
                .centerCrop()
                .placeholder(defResId)
                .into(imageView);
    }

    public static void loadImageWithListener(Context context, final String url,
                                             final ImageSize imageSize, final TkImageListener<Drawable> tkImageListener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // submit targets no view, so the result arrives only through the listener. imageSize must
        // be non-null.
        GlideApp.with(context)
                .load(url)
                .listener(new RequestListenerWrapper<Drawable>(tkImageListener))
                .submit(imageSize.getWidth(), imageSize.getHeight());
    }

    public static Bitmap loadSync(Context context, ImageSize imageSize, int resId) throws Exception {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        // get() blocks until decoding ends. Load failures surface as exceptions, and a finishing
        // Activity yields null instead.
        return GlideApp.with(context)
                .asBitmap()
                .load(resId)
                .submit(imageSize.getWidth(), imageSize.getHeight())
                .get();
    }

    public static void loadTkLevelAvatar(String imageStr, ImageView imageView) {
        loadTkLevelAvatar(imageStr, imageView, 0);
    }

    public static void loadCardPreviewImage(String imageStr, ImageView imageView, int defResId) {
        if (StringUtil.isEmpty(imageStr) || imageView == null) {
            if (imageView != null) {
                imageView.setImageResource(defResId);
            }
            return;
        }
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        GlideApp.with(imageView.getContext())
                .load(new ImageModel(imageStr, 0))
                .centerCrop()
                .placeholder(defResId)
                .into(imageView);
    }

    public static void loadForumIcon(String name, String iconUri, final ImageView imageView,
                                      int defResId, String placeholderBgColor) {
        loadForumIcon(name, iconUri, imageView, defResId, placeholderBgColor, 0);
    }

    public static void loadTkLevelAvatar(String imageStr, ImageView imageView, int defResId) {
        if (StringUtil.isEmpty(imageStr) || imageView == null) {
            if (imageView != null) {
                imageView.setImageResource(defResId);
            }
            return;
        }
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        // URL rewriting happens after the empty check, so an empty input never reaches
        // dealWithUrl.
        imageStr = ImageTools.dealWithUrl(imageStr);
        GlideApp.with(imageView.getContext())
                .load(new ImageModel(imageStr, 0))
                .centerCrop()
                .placeholder(defResId)
                .priority(imageStr.contains("melvodex-logos.melvodex-cdn") ? Priority.HIGH : Priority.NORMAL)
                .into(imageView);
    }

    public static void loadForumIcon(String name, String iconUri, final ImageView imageView,
                                     int defResId, String placeholderBgColor,float textSize) {
        // Because && binds tighter than ||, this returns for a null view or for a finishing
        // Activity context.
        if (imageView == null || imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        // Also catches an Activity wrapped one level deep in a ContextWrapper, which the direct
        // instanceof test misses.
        if (imageView.getContext() instanceof ContextWrapper && ((ContextWrapper) imageView.getContext()).getBaseContext() instanceof Activity
                && ((Activity) ((ContextWrapper) imageView.getContext()).getBaseContext()).isFinishing()) {
            return;
        }
        if (imageView instanceof TKAvatarImageView) {
            ((TKAvatarImageView) imageView).setCircle(false);
        }
        // Built only when the trimmed name is non-empty, otherwise null.
        TextDrawable textDrawable = name != null && StringUtil.notEmpty(name.trim()) ? new TextDrawable(imageView.getContext(), name, placeholderBgColor,textSize) : null;
        // For example, name "Cats" with an icon URI containing "default" shows the text drawable.
        // A null name with that same URI goes to Glide. An empty URI with a blank name sets a null
        // drawable, clearing the view.
        if (StringUtil.isEmpty(iconUri) || (!StringUtil.isEmpty(name) && iconUri.contains("default"))) {
            imageView.setImageDrawable(textDrawable);
        } else {
            GlideApp.with(imageView.getContext())
                    .load(new ImageModel(iconUri, 0))
                    .centerCrop()
                    .placeholder(defResId)
                    .priority(iconUri.contains("melvodex-logos.melvodex-cdn") ? Priority.HIGH : Priority.NORMAL)
                    .into(imageView);
        }
    }

    public static Bitmap loadSync(Context context, ImageSize imageSize, File file) throws Exception {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        // Same blocking behaviour as the resource-id overload, reading from a File.
        return GlideApp.with(context)
                .asBitmap()
                .load(file)
                .submit(imageSize.getWidth(), imageSize.getHeight())
                .get();
    }

    public static Bitmap loadSync(Context context, ImageSize imageSize, String url) throws Exception {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        // The URL is wrapped with forum id 0, so it carries no forum context.
        return GlideApp.with(context)
                .asBitmap()
                .load(new ImageModel(url, 0))
                .submit(imageSize.getWidth(), imageSize.getHeight())
                .get();
    }
}
