package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.syledor.tools.uploadservice.ForumUpload;
import com.syledor.tools.uploadservice.UploadPreparer;

import java.lang.ref.WeakReference;
import java.util.List;

import ads2.UploadItem;
import app.base.BaseForumActivity;
import pm.AttachUploadCallback;

/**
 * The attachments of a compose screen: uploads picked files to the forum as attachments (kind 0
 * for the message composer, 1 for the topic composer) and acts on the row picked in the adapter.
 */
public final class AttachmentManager {
    public final BaseForumActivity activity;
    public final int kind;
    public final UploadPreparer uploadPreparer;
    public final AttachmentAdapter adapter;

    public AttachmentManager(BaseForumActivity activity, int kind, UploadPreparer uploadPreparer, AttachmentAdapter adapter) {
        this.activity = activity;
        this.kind = kind;
        this.uploadPreparer = uploadPreparer;
        this.adapter = adapter;
    }

    /**
     * Each item gets its own row in the adapter, keyed by its upload tag, once its upload starts.
     */
    public final void upload(List items) {
        for (Object obj : items) {
            UploadItem item = (UploadItem) obj;
            AttachUploadCallback callback = new AttachUploadCallback(kind);
            callback.activityRef = new WeakReference(activity);
            callback.fileInfo = com.bumptech.glide.PickedFileUtil.getUploadFileInfo(activity, item.uri);
            callback.position = uploadPreparer.tagCounter;
            uploadPreparer.uploadFile(new ForumUpload(uploadPreparer.appContext, uploadPreparer.forumStatus, item, 1), item.uri, callback);
        }
    }

    public final void setInlineInserted(boolean inserted) {
        adapter.setInlineSelected(inserted);
    }

    /**
     * Removes the picked row; the callback is told its upload id and share text first.
     */
    public final void confirmDelete(RemoveCallback callback) {
        adapter.removeWithCallback(callback);
    }
}
