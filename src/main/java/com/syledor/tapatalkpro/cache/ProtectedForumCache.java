/*
 * Reads a cached map of per-key Boolean flags from a file and returns it only while it is younger
 * than its saveForTime; an expired copy has its file deleted.
 */
package com.syledor.tapatalkpro.cache;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.BaseCacheObject;

import java.util.HashMap;

public class ProtectedForumCache extends BaseCacheObject {
    private static final long serialVersionUID = 3496939482520437681L;

    public static ProtectedForumCache getForumSessionProtected(String filePath) {
        if (AppCacheManager.checkFile(filePath)) {
            Object obj = AppCacheManager.getCacheData(filePath);
            if (obj instanceof ProtectedForumCache) {
                ProtectedForumCache sessionCache = (ProtectedForumCache) obj;
                // leftTime is the time elapsed since writeTime; with saveForTime 5000, a copy
                // written 2000 ms ago is returned, while one written 6000 ms ago is deleted and
                // null is returned.
                long leftTime = System.currentTimeMillis()
                        - sessionCache.writeTime;
                if (leftTime < sessionCache.saveForTime)
                    return sessionCache;
                else
                    AppCacheManager.del(filePath);
            }
        }
        return null;
    }

    public HashMap<String, Boolean> protects;
}
