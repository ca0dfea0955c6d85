package androidx.appcompat.widget;

import com.melvodex.base.forum.ForumStatus;

/**
 * The app's own upload options for ProgressTarget: a = send to the forum's upload endpoint,
 * b = largest file in bytes, c = the forum.
 */
public final class UploadOptions {
    public boolean a;
    public int b;
    public ForumStatus c;
}
