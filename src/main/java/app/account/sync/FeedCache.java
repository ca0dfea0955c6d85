package app.account.sync;

import java.util.ArrayList;

/**
 * Holds a list of feed items.
 */
public final class FeedCache {
    public ArrayList<Object> items = new ArrayList<>();

    public FeedCache() {
    }

    // every instance counts as equal
    @Override
    public boolean equals(Object o) {
        // instanceof already rejects null, so the null check adds nothing.
        return o != null && o instanceof FeedCache;
    }

    @Override
    public int hashCode() {
        return FeedCache.class.hashCode();
    }
}
