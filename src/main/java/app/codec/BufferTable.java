package app.codec;

import java.nio.ByteBuffer;

/**
 * Common base class for tables read from a backing {@link ByteBuffer}.
 */
public abstract class BufferTable {

    // Starting offset of the table within the buffer.
    public int position;

    // Backing byte data used by the table implementation.
    public ByteBuffer buffer;

    /**
     * Reads a key index entry from the table.
     * <p>
     * The method computes the entry position using the provided {@code keyIndex}
     * and returns the associated value from the table, or {@code 0} if the key is not valid.
     *
     * @param keyIndex index of the entry to read
     * @return the entry value, or {@code 0} if not present
     */
    public final int readEntry(int keyIndex) {
        int keysOffset = this.position;
        // The int stored at position is an offset counted back from position; subtracting it gives
        // the start of the key data.
        int keysAddress = keysOffset - buffer.getInt(keysOffset);

        // The first short of the key data is the entry count; any keyIndex at or above it yields
        // 0.
        return keyIndex < buffer.getShort(keysAddress) ? buffer.getShort(keysAddress + keyIndex) : 0;
    }

    // Per-thread decoder and charset holders created when the class is loaded
    static {
        new SharedResourceLocal(0);
        new SharedResourceLocal(1);
        new ThreadLocal<>();
    }
}
