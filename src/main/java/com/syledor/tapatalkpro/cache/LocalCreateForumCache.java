package com.syledor.tapatalkpro.cache;

import com.melvodex.base.cache.file.BaseCacheObject;
import com.syledor.tapatalkpro.forum.createforum.CreateForumHelper.CreateForum;

import java.util.ArrayList;

/**
 * The groups created on this device, kept in the create-forum cache file.
 */
public class LocalCreateForumCache extends BaseCacheObject {
    private static final long serialVersionUID = 1L;
    public ArrayList<CreateForum> forumList;
}
