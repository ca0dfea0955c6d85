package com.syledor.tools.uploadservice;

import android.net.Uri;

import com.android.billingclient.api.UploadedImage;

/**
 * Told by an UploadTask how its upload goes. The type picks how a success is passed on: 0 hands
 * every value to onUploadSuccess, 1 (attachment) the attachment and group ids to onSuccess, 2
 * (link) the url to onInsertLink, 3 (image) the image result to onImage. Types 2 and 3 call
 * onComplete first.
 */
public abstract class UploadListener {
    public static final int TYPE_CALLBACK = 0;
    public static final int TYPE_ATTACHMENT = 1;
    public static final int TYPE_LINK = 2;
    public static final int TYPE_IMAGE = 3;

    public final int listenerType;
    /**
     * The content being uploaded and the request tag, set by UploadPreparer when it starts the
     * upload.
     */
    public Uri uri;
    public int tag;
    /**
     * Row of the attachment in the compose screen (attachments) and id of the upload (images and
     * links), set by the screen that starts the upload.
     */
    public int position;
    public int uploadId;
    public int tagCounter;

    public UploadListener() {
        this(TYPE_CALLBACK);
    }

    public UploadListener(int listenerType) {
        this.listenerType = listenerType;
    }

    public void onStart() {
        onUploadStart();
    }

    public void onProgress(float progress) {
        onUploadProgress(progress);
    }

    public void onSuccess(String attachId, String groupId, UploadedImage image, String url) {
        switch (listenerType) {
            case TYPE_ATTACHMENT:
                onSuccess(attachId, groupId);
                break;
            case TYPE_LINK:
                onComplete();
                onInsertLink(url);
                break;
            case TYPE_IMAGE:
                onComplete();
                onImage(image);
                break;
            default:
                onUploadSuccess(attachId, groupId, image, url);
                break;
        }
    }

    public void onFailure(UploadManager.FailType failType, String message) {
        onFailed(failType, message);
    }

    public void onFailed(UploadManager.FailType failType, String message) {
        onUploadFailed(failType, message);
    }

    public void onSuccess(String attachId, String groupId) {
    }

    public void onInsertLink(String url) {
    }

    public void onImage(UploadedImage image) {
    }

    public void onComplete() {
    }

    public void onUploadStart() {
    }

    public void onUploadProgress(float progress) {
    }

    public void onUploadSuccess(String attachId, String groupId, UploadedImage image, String url) {
    }

    public void onUploadFailed(UploadManager.FailType failType, String message) {
    }
}
