/*
 * Reads one entry, chosen by index, from an offset-indexed table held in a MetadataStore's
 * ByteBuffer, returning its id and codepoints. getEntry points a single EntryTable per thread at
 * that entry, so every call moves the same object and overwrites earlier results. codepoint and
 * toString call getEntry again before each read.
 */
package emoji;

import codec.EntryListTable;
import codec.EntryTable;
import metadata.MetadataStore;

import java.nio.ByteBuffer;

public final class ForumMoreDialogCallback {

    public static final ThreadLocal<EntryTable> CACHE = new ThreadLocal<>();

    public final MetadataStore source;
    public final int index;

    public ForumMoreDialogCallback(MetadataStore source, int i) {
        this.source = source;
        this.index = i;
    }

    public volatile int cachedIndex = 0;

    public final int codepoint(int i) {
        EntryTable entry = this.getEntry();
        int o = entry.readEntry(16);
        // Field slot 16 holds a relative offset to an int vector. Element i sits after the
        // vector's 4-byte length, i*4 bytes further on. If the field is absent, the result is 0.
        return o != 0 ? entry.buffer.getInt(entry.buffer.getInt(o + entry.offset) + o + entry.offset + i * 4 + 4) : 0;
    }

    public final EntryTable getEntry() {
        ThreadLocal<EntryTable> CACHE = ForumMoreDialogCallback.CACHE;
        EntryTable result = CACHE.get();
        if (result == null) {
            result = new EntryTable();
            CACHE.set(result);
        }
        EntryListTable source = this.source.list;
        int o = source.readEntry(6);
        if (o != 0) {
            int i = source.offset + o;
            int j = source.buffer.getInt(i);
            int k = j + i;

            // Slot 6 of the list is a vector of relative offsets. This entry's slot lies 4 +
            // index*4 bytes past the vector start, and adding the offset stored there gives the
            // entry's position. If slot 6 is absent, the EntryTable keeps whatever position it had
            // before.
            int l = index * 4 + k + 4;
            int m = source.buffer.getInt(l);
            int n = l + m;

            result.offset = n;
            result.buffer = source.buffer;
        }

        return result;
    }

    public String toString() {

        final StringBuilder bldr = new StringBuilder();

        bldr.append(super.toString());

        EntryTable entry = this.getEntry();
        int o = entry.readEntry(4);
        bldr.append(", id:");
        // Slot 4 holds the id; if it is absent, the id prints as 0.
        final int i = o != 0 ? entry.buffer.getInt(o + entry.offset) : 0;
        bldr.append(Integer.toHexString(i));

        bldr.append(", codepoints:");
        EntryTable entry2 = this.getEntry();
        int o2 = entry2.readEntry(16);
        int count = 0;
        if (o2 != 0) {
            int l2 = entry2.offset + o2;
            int l = l2 + entry2.buffer.getInt(l2);
            // The count is the length prefix stored at the start of the codepoint vector; if the
            // field is absent, no codepoints are printed.
            count = entry2.buffer.getInt(l);
        }

        for (int i2 = 0; i2 < count; i2++) {
            final int cp = codepoint(i2);

            bldr.append(Integer.toHexString(cp));
            bldr.append(" ");
        }

        return bldr.toString();
    }
}
