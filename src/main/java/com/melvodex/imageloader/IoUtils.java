package com.melvodex.imageloader;

import java.io.Closeable;

/**
 * Stream helpers of the image loader.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** Closes the stream; a null stream or a failing close is ignored. */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
