/*
 * Static helpers for images. They turn a scheme-less or scheme-relative URL into an http one,
 * build a Gravatar avatar URL from the MD5 hash of an email, and convert an EXIF orientation value
 * into a rotation in degrees.
 */
package com.melvodex.base.image;

import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.StringUtil;

import java.net.URI;

public class ImageTools {

    public static String dealWithUrl(String url) {
        try {
            // Only non-empty URLs that don't start with http and either start with "://" or have
            // no scheme are changed. If URI.create throws on a malformed string, the exception is
            // swallowed and the input comes back unchanged.
            if (!StringUtil.isEmpty(url) && !url.startsWith("http")
                    && (url.startsWith("://") || StringUtil.isEmpty(URI.create(url).getScheme()))) {
                if (url.startsWith("//")) {
                    url = "http:" + url;
                } else if (url.startsWith("://")) {
                    url = "http" + url;
                }
            }
        } catch (Exception ignore) {
        }

        return url;
    }

    public static String getGravatarUrl(String email, int imageSize) {
        String baseUrl = "http://www.gravatar.com/avatar/" + CryptoUtil.getMD5(email) + "?d=404";
        // A positive size is appended, so 80 gives ...?d=404&s=80. Zero or a negative size leaves
        // the s parameter out.
        return imageSize > 0 ? ConcatHelper.concat(baseUrl, "&s=", imageSize) : baseUrl;
    }

    /**
     * EXIF orientation values 3, 6 and 8 map to 180, 90 and 270 degrees. Every other value maps to
     * 0.
     */
    public static int getRotatedDegree(int exifOritationKey) {
        switch (exifOritationKey) {
            case 3:
                return 180;
            case 6:
                return 90;
            case 8:
                return 270;
            case 1: // normal
            case 0: // undefined
            default:
                return 0;
        }
    }


}
