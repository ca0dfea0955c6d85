package com.android.billingclient.api;

/**
 * The app's own result of an image upload to the directory image service (named here as the
 * minified build named it): a is the url of the uploaded image.
 */
public final class i_2 {
    public String a;
}
