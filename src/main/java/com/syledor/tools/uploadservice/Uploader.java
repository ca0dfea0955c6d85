/*
 * Starts one multipart upload and leaves its outcome to an `UploadCallback`. The callback reads
 * this object's public fields, so `context`, `subscription` and `defaultError` must be set before
 * `startUpload`, and `forumStatus` too when a forum upload is wanted. `startUpload` rejects empty
 * resources and picks between forum HTTP utilities and directory HTTP utilities. Both routes end
 * in `executeUpload`, which attaches the resource and runs the request with long timeouts.
 */
package com.syledor.tools.uploadservice;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.OkDirectoryHttpUtils;
import com.melvodex.base.network.engine.OkForumHttpFactory;
import com.melvodex.base.network.engine.OkForumHttpUtils;
import com.melvodex.base.network.engine.PostUploadFileBuilder;
import com.zhy.http.okhttp.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class Uploader {
    public Context context;
    public UploadSubscription subscription;
    public String defaultError;
    /**
     * Read by the callback to choose which data key holds the URL; `startUpload` overwrites it
     * with 6.
     */
    public int uploadType;

    public ForumStatus forumStatus;

    public Uploader() {
    }

    public final void startUpload(UploadInfo uploadInfo, Object resource, Integer tag)
            throws UploadAction.UploadException {
        UploadSubscription subscription = this.subscription;

        // A missing file, an empty stream, empty bytes or an unsupported type fails at once,
        // without a request.
        if (!requirementsSatisfied(resource)) {
            subscription.fail(defaultError);
            return;
        }

        // Fixes the callback to the tag-path branch for every upload started here.
        uploadType = 6;

        // The forum route needs both a forum status and `enabled`. Without `enabled`, the
        // directory route is used even when a forum status is present.
        if (null != forumStatus) {
            if (uploadInfo.enabled) {
                // Builds HTTP utilities for this forum, using `forumStatus.melvodexForum`.
                HttpUtils httpUtils = OkForumHttpFactory.getInstance().getOkForumHttpUtils(context, forumStatus.melvodexForum);
                PostUploadFileBuilder uploadBuilder = OkForumHttpUtils.upload()
                        .url(uploadInfo.name).tag(tag).headers(uploadInfo.headers)
                        .params(uploadInfo.params).boundary("-----mgd-----");
                executeUpload(uploadInfo, resource, httpUtils, uploadBuilder);
                return;
            }
            execute(uploadInfo, resource, tag);
        } else {
            if (uploadInfo.enabled) {
                // `enabled` without a forum status cannot be served and is thrown to the caller
                // instead of failing the subscription.
                throw new UploadAction.UploadException();
            }
            execute(uploadInfo, resource, tag);
        }
    }

    private boolean requirementsSatisfied(Object resource) {
        if (resource instanceof File) {
            return ((File) resource).exists();
        } else if (resource instanceof InputStream) {
            try {
                // For streams, `available()` stands in for emptiness, and an `IOException` counts
                // as empty.
                return ((InputStream) resource).available() != 0;
            } catch (IOException ignored) { return false; }
        } else if (resource instanceof byte[]) {
            return ((byte[]) resource).length != 0;
        }
        return false;
    }

    public final void executeUpload(
            UploadInfo uploadInfo, Object resource, HttpUtils httpUtils, PostUploadFileBuilder builder) {
        // The part is named by `filePath` and typed by `mimeType`. A resource of any other type
        // attaches nothing, which `startUpload` never reaches because it rejects such types first.
        if (resource instanceof File) {
            builder.addFile(uploadInfo.filePath, uploadInfo.mimeType, (File) resource);
        } else if (resource instanceof InputStream) {
            builder.addInputStream(uploadInfo.filePath, uploadInfo.mimeType, (InputStream) resource);
        } else if (resource instanceof byte[]) {
            builder.addBytes(uploadInfo.filePath, uploadInfo.mimeType, (byte[]) resource);
        }
        UploadCallback callback = new UploadCallback(this, uploadInfo);
        // 180000 ms, three minutes, applies separately to writing, reading and connecting.
        builder.build().writeTimeOut(180000).readTimeOut(180000).connTimeOut(180000).execute(httpUtils, callback);
    }

    public final void execute(UploadInfo uploadInfo, Object resource, Integer tag) {
        // This route uses the shared directory HTTP utilities rather than forum-specific ones.
        HttpUtils utils = OkDirectoryHttpUtils.getInstance(context);
        PostUploadFileBuilder builder = OkDirectoryHttpUtils.upload()
                .url(uploadInfo.name).tag(tag)
                .headers(uploadInfo.headers).params(uploadInfo.params)
                .boundary("-----mgd-----");
        executeUpload(uploadInfo, resource, utils, builder);
    }

}
