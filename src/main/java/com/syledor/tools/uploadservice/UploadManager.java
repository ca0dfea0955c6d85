package com.syledor.tools.uploadservice;

/**
 * Names why an upload failed, as told to an UploadListener.
 */
public final class UploadManager {

    public enum FailType {
        DEFAULT,
        ADULT_CONTENT,
        EXCEED_LIMITATION,
        FILE_SIZE_BIG,
        FILE_NOT_EXIST
    }

    private UploadManager() {
    }
}
