package com.android.billingclient.api;

/**
 * The app's own result of an image upload to the directory image service: url is the url of the
 * uploaded image.
 */
public final class UploadedImage {
    public String url;
}
