package com.melvodex.base.cache.file;

import com.melvodex.base.forum.ForumStatus;

/**
 * The state of an account on a forum (login, config), kept between app starts.
 */
public class ForumStatusCache extends BaseCacheObject {

    private static final long serialVersionUID = -1820473367094470375L;

    public ForumStatus forumStatus;

    /** The cached status while still valid, else null. */
    public static ForumStatusCache getForumStatusData(String cacheUrl) {
        ForumStatusCache cache = getForumStatusDataIgnoreCacheTime(cacheUrl);
        return cache != null && cache.isValid() ? cache : null;
    }

    /** The cached status however old it is. */
    public static ForumStatusCache getForumStatusDataIgnoreCacheTime(String cacheUrl) {
        Object object = AppCacheManager.getCacheData(cacheUrl);
        return object instanceof ForumStatusCache ? (ForumStatusCache) object : null;
    }
}
