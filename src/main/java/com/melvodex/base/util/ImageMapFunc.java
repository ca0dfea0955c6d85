/*
 * An RxJava Func1 that turns each emitted image URL string into the result of one of two
 * TkImageUtil calls. The mode fixed at construction picks the call, and both calls get the same
 * activity and image size.
 */
package com.melvodex.base.util;

import android.app.Activity;

import com.melvodex.base.model.ImageSize;

import rx.functions.Func1;

public final class ImageMapFunc implements Func1 {
    public final int mode;
    public final Activity activity;
    public final ImageSize imageSize;
    public ImageMapFunc(Activity activity, ImageSize imageSize, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.imageSize = imageSize;
    }

    @Override
    public final Object call(Object value) {
        // The incoming value must be a String, or the cast throws ClassCastException.
        String imageUrl = (String) value;
        // Only mode 0 takes the download-directory call; any other value, such as 1 or -1, goes to
        // the sharable-file lookup.
        switch (mode) {
            case 0:
                return TkImageUtil.saveResizedImageToDownloadDir(activity, imageSize, imageUrl);
            default:
                return TkImageUtil.findSharableCompressedImageFile(activity, imageSize, imageUrl);
        }
    }
}
