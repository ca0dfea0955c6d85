package com.melvodex.base.cache.file;

import java.io.Serializable;

/**
 * An entry of the file cache: when it was written and for how many milliseconds it stays valid.
 */
public class BaseCacheObject implements Serializable {

    private static final long serialVersionUID = 5112709582011463205L;

    public long writeTime = System.currentTimeMillis();
    public long saveForTime = 0L;

    /** Still within its saveForTime since writeTime. */
    public boolean isValid() {
        return System.currentTimeMillis() - writeTime < saveForTime;
    }
}
