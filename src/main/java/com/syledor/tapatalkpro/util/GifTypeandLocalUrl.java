package com.syledor.tapatalkpro.util;

/**
 * A picture already on disk: its file ("BROKEN" when it could not be fetched) and its type
 * (ImageItem.GIF or ImageItem.OTHER).
 */
public class GifTypeandLocalUrl {
    public String localUrl;
    public String type;

    public GifTypeandLocalUrl(String localUrl, String type) {
        this.localUrl = localUrl;
        this.type = type;
    }
}
