/*
 * Guesses an image MIME type by reading a file's first bytes and matching them against JPEG, GIF,
 * PNG and BMP signatures, in that order. The first match wins. The File overload opens the stream,
 * sniffs it and closes it, and falls back to image/jpeg when the file is missing, unreadable or
 * unmatched. The String overload wraps it and returns the empty string only when the path is null,
 * because new File(null) throws.
 */
package com.melvodex.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MimeTypeUtil {
    public static final String JPEG = "image/jpeg";
    public static final String PNG  = "image/png";
    public static final String GIF  = "image/gif";

    private static String getImageType(InputStream stream) {
        String imageType = null;
        if (stream == null) {
            return null;
        }

        // Eight bytes cover the longest signature checked; if the stream holds fewer, the unread
        // positions stay zero.
        byte[] header = new byte[8];

        try {
            // The byte count returned by read is not checked, so a short read simply leaves
            // trailing zeros for the signature checks to compare.
            stream.read(header);
            imageType = getImageType(header);
        } catch (IOException e) {
            return null;
        }

        return imageType;
    }

    @Deprecated
    public static String getMimeType(File file) {
        String mimeType = null;
        InputStream ips = null;

        try {
            if (file.exists()) {
                ips = new FileInputStream(file);
                mimeType = getImageType(ips);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ips != null) {
                try {
                    ips.close();
                } catch (IOException closeError) {
                    L.e(closeError);
                }
            }

        }
        // unknown or unreadable content falls back to JPEG
        if (null == mimeType) {
            mimeType = "image/jpeg";
        }

        return mimeType;
    }

    /**
     * Like the other is* checks, this tests the buffer length before indexing, so a short array
     * yields false instead of an exception.
     */
    private static boolean isBMP(byte[] buf) {
        return buf.length < 2?false:buf[0] == 66 && buf[1] == 77;
    }

    private static boolean isGIF(byte[] buf) {
        if (buf.length < 6) {
            return false;
        } else {
            return buf[0] == 71 && buf[1] == 73 && buf[2] == 70 && buf[3] == 56 && (buf[4] == 55 || buf[4] == 57) && buf[5] == 97;
        }
    }

    private static boolean isJPEG(byte[] buf) {
        return buf.length < 2?false:buf[0] == -1 && buf[1] == -40;
    }

    private static boolean isPNG(byte[] buf) {
        return buf.length < 8?false:buf[0] == -119 && buf[1] == 80 && buf[2] == 78 && buf[3] == 71 && buf[4] == 13 && buf[5] == 10 && buf[6] == 26 && buf[7] == 10;
    }

    private static String getImageType(byte[] buf) {
        // A BMP match is labelled application/x-bmp rather than an image/ type, and null means
        // that no signature matched.
        return isJPEG(buf)?"image/jpeg":(isGIF(buf)?"image/gif":(isPNG(buf)?"image/png":(isBMP(buf)?"application/x-bmp":null)));
    }

    public static String getMimeType(String name) {
        String result = "";

        String mimeType;
        try {
            // getMimeType(File) already replaces null with image/jpeg, so the empty default only
            // survives when new File throws.
            mimeType = getMimeType(new File(name));
            if (mimeType != null) {
                result = mimeType;
            }
        } catch (Exception e) {
            L.e(e);
        }

        return result;
    }
}
