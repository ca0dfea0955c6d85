package com.syledor.tapatalkpro.util;

import java.io.FileInputStream;

/**
 * Picture helpers of the older gallery.
 */
public class ImageInThreadLoader {

    /** ImageItem.GIF when the file starts as a GIF picture, else ImageItem.OTHER. */
    public static String getImageType(String file) {
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
                return ImageItem.GIF;
            }
        } catch (Exception e) {
            // not readable: not a GIF
        }
        return ImageItem.OTHER;
    }
}
