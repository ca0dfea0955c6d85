/*
 * Keeps the device's created groups as one LocalCreateForumCache object, stored under the
 * create-forum cache url. Every method reads the list through getCreatedForums. Removal filters
 * that list and writes a new cache object back in full, replacing the stored one.
 */
package com.bumptech.glide;

import android.content.Context;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.cache.LocalCreateForumCache;
import com.syledor.tapatalkpro.forum.createforum.CreateForumHelper.CreateForum;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The groups created on this device and not yet among the accounts, kept in the create-forum
 * cache file: getCreatedForums the stored entries, getCreatedForumsAsForums the same as forums,
 * removeCreatedForum drops the one with a url.
 */
public final class CreatedForumStore {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private CreatedForumStore() {
    }

    public static ArrayList<CreateForum> getCreatedForums(Context context) {
        Object cached = AppCacheManager.getCacheData(AppCacheManager.getCreateForumCacheUrl(context));
        // A missing entry, an entry of another type, or a null forumList all give a new empty
        // list. Otherwise the list held by the cache result itself is returned.
        if (cached instanceof LocalCreateForumCache && ((LocalCreateForumCache) cached).forumList != null) {
            return ((LocalCreateForumCache) cached).forumList;
        }
        return new ArrayList<>();
    }

    public static ArrayList<MelvodexForum> getCreatedForumsAsForums(Context context) {
        ArrayList<MelvodexForum> forums = new ArrayList<>();
        // Only the name and url are copied; every other MelvodexForum field keeps its default.
        for (CreateForum created : getCreatedForums(context)) {
            MelvodexForum forum = new MelvodexForum();
            forum.setName(created.name);
            forum.setUrl(created.url);
            forums.add(forum);
        }
        return forums;
    }

    public static void removeCreatedForum(Context context, String url) {
        ArrayList<CreateForum> list = getCreatedForums(context);
        Iterator<CreateForum> it = list.iterator();
        while (it.hasNext()) {
            // Every entry with an equal url is dropped, not only the first. A null url argument
            // matches nothing.
            if (it.next().url.equals(url)) {
                it.remove();
            }
        }
        // The cache is written even when nothing matched, so an empty cache ends up storing an
        // empty list.
        LocalCreateForumCache cache = new LocalCreateForumCache();
        cache.forumList = list;
        AppCacheManager.cacheData(AppCacheManager.getCreateForumCacheUrl(context), cache);
    }
}
