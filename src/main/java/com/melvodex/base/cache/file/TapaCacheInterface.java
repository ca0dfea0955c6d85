/*
 * Declares a single check for whether a named cache file exists.
 */
package com.melvodex.base.cache.file;

public interface TapaCacheInterface {
    boolean fileIsExists(String fileName);
}
