/*
 * A LinkedHashMap capped at maxSize entries, 100 by default. After a put pushes the size past the
 * cap, it drops the eldest entry. The superclass constructors used keep insertion order, so the
 * eldest entry is the first one inserted.
 */
package com.melvodex.base.image;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImageSizeLRUCache<K, V>  extends LinkedHashMap<K,V> {

    private int maxSize = DEFAULT_MAX_SIZE;
    private final static int DEFAULT_MAX_SIZE =100;

    public ImageSizeLRUCache() {
        super();
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return this.size() > maxSize;
    }

    /**
     * A cap of 0 or less removes each entry right after it is put.
     */
    public ImageSizeLRUCache(int maxSize) {
        super();
        this.maxSize = maxSize;
    }
}
