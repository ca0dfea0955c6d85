package com.melvodex.base.cache.file;

import java.util.HashMap;

/**
 * The session cookies of an account on a forum, kept for a short time.
 */
public class ForumCookiesCache extends BaseCacheObject {

    private static final long serialVersionUID = -3049183402263071781L;

    public HashMap<String, String> cookies;

    /** The cached cookies at the path while still valid, else null. */
    public static ForumCookiesCache getForumCookiesData(String cacheUrl) {
        Object object = AppCacheManager.getCacheData(cacheUrl);
        if (object instanceof ForumCookiesCache && ((ForumCookiesCache) object).isValid()) {
            return (ForumCookiesCache) object;
        }
        return null;
    }
}
