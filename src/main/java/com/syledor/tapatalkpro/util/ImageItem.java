package com.syledor.tapatalkpro.util;

/**
 * Kinds of picture files the older image code tells apart.
 */
public class ImageItem {
    public static final String GIF = "gif";
    public static final String OTHER = "other";
}
