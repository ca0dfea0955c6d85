package com.syledor.tools.uploadservice;

import android.net.Uri;

/**
 * Outcome of one Uploader upload, emitted once when it completes.
 */
public final class UploadResult {
    public Uri uri;
    public String url;
    public boolean success;
    public boolean complete;
    public String message;
    /**
     * Set when the upload was an avatar; avatarUrl then holds its url.
     */
    public boolean avatar;
    public String avatarUrl;
}
