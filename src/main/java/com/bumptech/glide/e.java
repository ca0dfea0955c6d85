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
 * cache file: v the stored entries, u the same as forums, B drops the one with a url.
 */
public final class e {

    private e() {
    }

    public static ArrayList<CreateForum> v(Context context) {
        Object cached = AppCacheManager.getCacheData(AppCacheManager.getCreateForumCacheUrl(context));
        if (cached instanceof LocalCreateForumCache && ((LocalCreateForumCache) cached).forumList != null) {
            return ((LocalCreateForumCache) cached).forumList;
        }
        return new ArrayList<>();
    }

    public static ArrayList<MelvodexForum> u(Context context) {
        ArrayList<MelvodexForum> forums = new ArrayList<>();
        for (CreateForum created : v(context)) {
            MelvodexForum forum = new MelvodexForum();
            forum.setName(created.name);
            forum.setUrl(created.url);
            forums.add(forum);
        }
        return forums;
    }

    public static void B(Context context, String url) {
        ArrayList<CreateForum> list = v(context);
        Iterator<CreateForum> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().url.equals(url)) {
                it.remove();
            }
        }
        LocalCreateForumCache cache = new LocalCreateForumCache();
        cache.forumList = list;
        AppCacheManager.cacheData(AppCacheManager.getCreateForumCacheUrl(context), cache);
    }
}
