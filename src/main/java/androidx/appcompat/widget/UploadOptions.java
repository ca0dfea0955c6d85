package androidx.appcompat.widget;

import com.melvodex.base.forum.ForumStatus;

/**
 * The app's own upload options for ProgressTarget: whether to send to the forum's upload endpoint,
 * the largest file in bytes, and the forum.
 */
public final class UploadOptions {
    public boolean forumUpload;
    public int maxFileSize;
    public ForumStatus forumStatus;
}
