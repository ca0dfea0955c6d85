/*
 * Cache entry wrapping one RebrandingConfig, with its keep time set in milliseconds by the
 * inherited saveForTime.
 */
package com.syledor.tapatalkpro.cache;

import com.syledor.tools.forum.RebrandingConfig;
import com.melvodex.base.cache.file.BaseCacheObject;

public class RebrandingConfigCache extends BaseCacheObject{

    public static final long serialVersionUID = 916363806930857409L;
    public RebrandingConfig rebrandingConfig = null;
    public RebrandingConfigCache(RebrandingConfig rebrandingConfig) {
        this.rebrandingConfig = rebrandingConfig;
        // 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms, which still fits in an int.
        saveForTime = 1000 * 60 * 60 * 24 * 7;   // 1 week
    }
}
