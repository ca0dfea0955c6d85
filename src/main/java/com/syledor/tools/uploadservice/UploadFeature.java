package com.syledor.tools.uploadservice;

/**
 * Where an upload goes: the forum's own upload endpoint or one of the directory's file services.
 */
public final class UploadFeature {

    public enum UploadTo {
        FORUM_AVATAR,
        FORUM_FILE,
        MELVODEX_AVATAR,
        MELVODEX_FILE,
        MELVODEX_IMAGE;

        public boolean isForum() {
            return this == FORUM_AVATAR || this == FORUM_FILE;
        }
    }

    private UploadFeature() {
    }
}
