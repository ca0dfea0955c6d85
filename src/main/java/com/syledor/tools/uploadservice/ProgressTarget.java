package com.syledor.tools.uploadservice;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.widget.UploadOptions;

import com.melvodex.localization.R;

import java.io.File;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

/**
 * Uploads one picked file with an Uploader and emits its UploadResult once it is done. The options
 * say whether it goes to the forum (and which), and how large the file may be.
 */
public final class ProgressTarget {
    public final Context context;
    public final UploadOptions options;
    private int tag;

    public ProgressTarget(Context context, UploadOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public final Observable upload(final UploadInfo uploadInfo, final Uri uri) {
        return Observable.create(new Action1<Emitter<Object>>() {
            @Override
            public void call(Emitter<Object> emitter) {
                UploadResult result = new UploadResult();
                result.uri = uri;
                Uploader uploader = new Uploader();
                uploader.context = context;
                uploader.subscription = new UploadSubscription(emitter, result);
                uploader.defaultError = context.getString(R.string.upload_failed);
                uploader.forumStatus = options.forumStatus;
                uploadInfo.enabled = uploadInfo.enabled || options.forumUpload;
                Object resource = openResource(uri);
                if (resource instanceof File && ((File) resource).length() > options.maxFileSize) {
                    uploader.subscription.fail(context.getString(R.string.fileSizeTooBig));
                    return;
                }
                try {
                    uploader.startUpload(uploadInfo, resource, tag++);
                } catch (UploadAction.UploadException e) {
                    uploader.subscription.fail(uploader.defaultError);
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * A file uri or a content uri with a file path is sent as the file; any other content is
     * streamed.
     */
    private Object openResource(Uri uri) {
        String path = "file".equals(uri.getScheme()) || uri.getScheme() == null
                ? uri.getPath() : com.bumptech.glide.PickedFileUtil.getPath(context, uri);
        if (path != null) {
            return new File(path);
        }
        try {
            return context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            return null;
        }
    }
}
