package com.melvodex.base.cache.file;

/**
 * Starts a StringBuilder from two pieces, for callers that go on appending.
 */
public class CacheErrorFormatter {

    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder appendField(String text, String field) {
        return new StringBuilder(text).append(field);
    }
}
