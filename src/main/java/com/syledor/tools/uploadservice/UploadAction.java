package com.syledor.tools.uploadservice;

/**
 * Failures of starting an upload.
 */
public final class UploadAction {

    /**
     * Thrown when a forum upload is asked for without a forum.
     */
    public static final class UploadException extends Exception {
        public UploadException() {
            super("No forum for a forum upload");
        }
    }

    private UploadAction() {
    }
}
