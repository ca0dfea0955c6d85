/*
 * Loads and saves an ordered string-to-string map in a cache file whose path AppCacheManager
 * derives from the Context. Reading returns null both when the file is missing and when it holds
 * some other type, so callers must check for null.
 */
package com.syledor.tapatalkpro.cache;

import android.content.Context;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.BaseCacheObject;

import java.util.LinkedHashMap;

public class GlobalComposeCache extends BaseCacheObject {
    /**
     * LinkedHashMap keeps keys in insertion order, and the map is serialized along with this
     * object.
     */
    public LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();

    public static GlobalComposeCache getGlobalComposeCache(Context context) {
        String filePath = AppCacheManager.getGlobalComposeCacheFileUrl(context);
        if (AppCacheManager.checkFile(filePath)) {
            Object file = AppCacheManager.getCacheData(filePath);
            if ((file instanceof GlobalComposeCache)) {
                return (GlobalComposeCache) file;
            }
            return null;
        }
        return null;
    }

    public static void saveGlobalComposeCache(Context context, GlobalComposeCache cacheObject) {
        String filePath = AppCacheManager.getGlobalComposeCacheFileUrl(context);
        AppCacheManager.cacheData(filePath, cacheObject);
    }
}
