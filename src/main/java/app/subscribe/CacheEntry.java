/*
 * A cache slot: cacheable is fixed at construction, while value and loaded are set later.
 */
package app.subscribe;

import java.io.Serializable;

public final class CacheEntry {
    public final boolean cacheable;
    public Serializable value;
    public boolean loaded;

    public CacheEntry(boolean cacheable) {
        this.cacheable = cacheable;
    }
}
