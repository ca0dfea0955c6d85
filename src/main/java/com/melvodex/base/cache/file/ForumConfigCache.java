/*
 * Wraps a ForumConfig in a BaseCacheObject entry, and saveForTime stays 0 so isValid returns false
 * until a caller sets it.
 */
package com.melvodex.base.cache.file;

import com.melvodex.base.config.ForumConfig;

/**
 * A forum's config as get_config returned it.
 */
public class ForumConfigCache extends BaseCacheObject {

    private static final long serialVersionUID = 8166224014305471377L;

    public ForumConfig forumConfig;

    public ForumConfigCache(ForumConfig forumConfig) {
        this.forumConfig = forumConfig;
    }
}
