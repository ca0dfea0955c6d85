package com.melvodex.base.image;

/**
 * Use this when must concat 3 values
 */

public abstract class ConcatHelper {
    /**
     * The int is appended as decimal text. For example, ("a", "&s=", 80) gives "a&s=80".
     */
    public static String concat(String baseUrl, String param, int value) {
        return baseUrl + param + value;
    }
}
