package com.melvodex.base.cache.file;

import com.melvodex.base.forum.RebrandingConfig;

/**
 * The rebranding config of the app's own forum, kept for a week.
 */
public class RebrandingConfigCache extends BaseCacheObject {

    private static final long serialVersionUID = 4479153026712093305L;

    public RebrandingConfig rebrandingConfig;

    public RebrandingConfigCache(RebrandingConfig rebrandingConfig) {
        this.rebrandingConfig = rebrandingConfig;
        saveForTime = 7 * 24 * 60 * 60 * 1000L;
    }
}
