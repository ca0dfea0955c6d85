/*
 * Wraps a list of Subforum entries as a cache object kept for one week.
 */
package com.syledor.tapatalkpro.cache;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.file.BaseCacheObject;

import java.util.ArrayList;

/**This class used to cache the sub forum list data
 */
public class SubforumCache extends BaseCacheObject {
    private static final long serialVersionUID = -9003766724403696451L;
    public ArrayList<Subforum> mSubforumList;
    
    public SubforumCache(ArrayList<Subforum> parentList) {
        // The caller's list is stored directly, not copied.
        this.mSubforumList = parentList;
        // 7*24*60*60*1000 = 604,800,000 ms, one week; the long suffix makes the final product a
        // long.
        saveForTime = 7 * 24 * 60 * 60 * 1000l;
    }
    
    
}
