/*
 * Stores values under string keys through AppCacheManager, one path per key in a response_cache
 * folder of the app's cache directory. Every put wraps the value in an Entry with an absolute end
 * time. getAsObject checks that time on each read and deletes stale entries, and getAsString and
 * getAsJSONArray build on it, so a JSON array is kept as its text and parsed again on read.
 */
package com.melvodex.base.cache.file;

import android.content.Context;

import org.json.JSONArray;

import java.io.File;
import java.io.Serializable;

/**
 * A key-value cache of response data in files: strings, JSON arrays and serializable objects,
 * each optionally kept only for a number of seconds.
 */
public class TapaHttpResponseCache {

    private static TapaHttpResponseCache instance;

    private final File dir;

    private TapaHttpResponseCache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Created on the first call and shared afterwards; the class lock keeps two threads from
     * making two instances, and the application context keeps the directory independent of the
     * calling screen.
     */
    public static synchronized TapaHttpResponseCache get(Context context) {
        if (instance == null) {
            instance = new TapaHttpResponseCache(new File(context.getApplicationContext().getCacheDir(), "response_cache"));
        }
        return instance;
    }

    /** One stored value and until when it is valid (0: no end). */
    private static class Entry implements Serializable {
        private static final long serialVersionUID = 3298476029145630872L;
        Object value;
        long expiresAt;
    }

    /**
     * The sanitized key alone can collide: "a/b" and "a?b" both become "a_b", but their hash codes
     * differ, so the prefix keeps them in separate files.
     */
    private String path(String key) {
        return new File(dir, String.valueOf(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9._-]", "_")).getAbsolutePath();
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /** Kept for saveTime seconds; 0 keeps it until it is replaced or removed. */
    public void put(String key, Serializable value, int saveTime) {
        Entry entry = new Entry();
        entry.value = value;
        // Seconds become an absolute time in milliseconds, e.g. 60 gives now + 60000; a saveTime
        // of 0 or below stores 0, which never expires.
        entry.expiresAt = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        AppCacheManager.cacheData(path(key), entry);
    }

    public void put(String key, String value) {
        put(key, (Serializable) value);
    }

    public void put(String key, JSONArray value) {
        put(key, (Serializable) value.toString());
    }

    public Object getAsObject(String key) {
        Object stored = AppCacheManager.getCacheData(path(key));
        // Anything that is not an Entry, null included, reads as absent.
        if (!(stored instanceof Entry)) {
            return null;
        }
        Entry entry = (Entry) stored;
        // Expiry is checked only here, on read; a stale entry is deleted then and reported as
        // absent.
        if (entry.expiresAt != 0 && System.currentTimeMillis() > entry.expiresAt) {
            remove(key);
            return null;
        }
        return entry.value;
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value == null ? null : value.toString();
    }

    public JSONArray getAsJSONArray(String key) {
        String value = getAsString(key);
        try {
            return value == null ? null : new JSONArray(value);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return new File(path(key)).delete();
    }
}
