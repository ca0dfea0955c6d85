/*
 * Holds a string key with an optional index, title and subtitle. Equality and hashing depend on
 * the key alone, so two instances with different display text count as the same item.
 */
package app.feed;

public final class ItemKey {
    public final int index;
    public final String key;
    public String subtitle;
    public String title;

    public ItemKey(String key) {
        // -1 marks a key that was made without an index.
        this.index = -1;
        this.key = key;
    }

    /** Two keys are equal when their {@code key} strings match; the other fields are ignored. */
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class<?> cls = obj.getClass();
            if (ItemKey.class == cls) {
                return ((ItemKey) obj).key.equals(this.key);
            }
            return false;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // A null key hashes to 0, so its hash matches equals, which compares key only.
        return this.key != null ? this.key.hashCode() : 0;
    }

    public ItemKey(String key, int index, String title) {
        this.key = key;
        this.index = index;
        this.title = title;
    }

    public ItemKey(String key, int index, String title, String subtitle) {
        this.key = key;
        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
    }
}
