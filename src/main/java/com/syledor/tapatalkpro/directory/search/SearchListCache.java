/*
 * Wraps a list as a cache entry with saveForTime set to 1000*60*60*24 = 86,400,000, the number of
 * milliseconds in a day.
 */
package com.syledor.tapatalkpro.directory.search;

import com.melvodex.base.cache.file.BaseCacheObject;

import java.util.ArrayList;

public class SearchListCache extends BaseCacheObject {

    public Object mObjects;
    public SearchListCache(ArrayList mObjects) {
        this.mObjects = mObjects;
        this.saveForTime = 1000*60*60*24;
    }

}
