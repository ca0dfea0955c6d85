package com.melvodex.base.cache.file;

/**
 * Joins the pieces of cache, preference and log-file names, and of request urls.
 */
public class CacheStringHelper {

    public static String appendValue(String base, String value) {
        return base + value;
    }

    public static String appendSuffix(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static String getKeyPrefix(String key, String separator) {
        return key + separator;
    }

    /**
     * e.g. "2024-01-02" and "Log.txt" give "2024-01-02Log.txt".
     */
    public static String buildFileName(String date, String name) {
        return date + name;
    }
}
