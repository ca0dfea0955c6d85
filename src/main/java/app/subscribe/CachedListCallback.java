/*
 * On a response it ignores the response and folds the owner's topic ids into a HashMap of id
 * lists, then stores that map under cacheKey. Any exception, including cachedData not being a
 * HashMap, is swallowed, and the stored cache is then left unchanged.
 */
package app.subscribe;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.MelvodexResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Merges the owner's topic ids into the cached map and stores the map again.
 */
public final class CachedListCallback implements BaseGetAction.Callback {
    public final Object cachedData;
    public final int forumId;
    public final String key;
    public final String cacheKey;
    public final TopicSubscriber owner;

    public CachedListCallback(TopicSubscriber owner, Object cachedData, int forumId, String key, String cacheKey) {
        this.owner = owner;
        this.cachedData = cachedData;
        this.forumId = forumId;
        this.key = key;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void callback(MelvodexResponse melvodexResponse) {
        try {
            HashMap hashMap = (HashMap) this.cachedData;

            try {
                if (hashMap != null) {
                    // Keys are forumId, a bar, then key; for example forum 12 with key "new" gives
                    // 12|new.
                    ArrayList arrayList = (ArrayList) hashMap.get(this.forumId + "|" + this.key);
                    if (arrayList != null) {

                        // Appends without checking for duplicates, so running this twice with the
                        // same ids repeats them.
                        arrayList.addAll(this.owner.topicIds);
                    } else {
                        // The map holds the owner's topicIds list itself, so later changes to that
                        // list also change this entry.
                        arrayList = this.owner.topicIds;
                        hashMap.put(this.forumId + "|" + this.key, arrayList);
                    }
                } else {
                    hashMap = new HashMap();
                    hashMap.put(this.forumId + "|" + this.key, this.owner.topicIds);
                }

                AppCacheManager.cacheData(this.cacheKey, hashMap);
            } catch (Exception e) {
            }
        } catch (Exception e2) {
        }
    }
}
