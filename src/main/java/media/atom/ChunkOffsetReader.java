/*
 * Walks the chunks of an MP4 sample table, pairing each chunk's offset from the chunk offset table
 * with the samples-per-chunk value from the current stsc entry. Call advance before reading offset
 * or sampleIndex; it returns false once every chunk has been visited.
 */
package media.atom;

import androidx.media3.common.ParserException;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ExtractorUtil;

public final class ChunkOffsetReader {

    public final ParsableByteArray stcoTable;
    public final ParsableByteArray stscTable;
    public final boolean useLongOffsets;
    public final int chunkCount;
    public int remainingChunks;
    public int currentIndex;
    /**
     * The samples-per-chunk value of the stsc entry that covers the current chunk.
     */
    public int sampleIndex;
    /**
     * The zero-based chunk index where the next stsc entry starts, or -1 once none remain, so it
     * never matches again.
     */
    public int nextSyncIndex;
    public long offset;

    public ChunkOffsetReader(ParsableByteArray stsc, ParsableByteArray stco, boolean b) throws ParserException {
        this.stscTable = stsc;
        this.stcoTable = stco;
        this.useLongOffsets = b;

        // Offset 12 skips the full-box header, so each table's next read is its entry count.
        stco.setPosition(12);
        this.chunkCount = stco.readUnsignedIntToInt();
        stsc.setPosition(12);
        this.remainingChunks = stsc.readUnsignedIntToInt();
        // Consumes the first entry's first_chunk field, which must be 1. That lets nextSyncIndex
        // start at 0, so the first advance loads the first entry.
        ExtractorUtil.checkContainerInput(stsc.readInt() == 1, "first_chunk must be 1");
        this.currentIndex = -1;
    }

    /** Walks the stsc runs to find how many samples belong to this chunk.  */
    public final boolean advance() {
        this.currentIndex++;
        if (this.currentIndex == this.chunkCount) {
            return false;
        }
        // The offset is 64-bit when useLongOffsets is set and 32-bit otherwise.
        this.offset = this.useLongOffsets ? this.stcoTable.readUnsignedLongToLong() : this.stcoTable.readUnsignedInt();
        if (this.currentIndex == this.nextSyncIndex) {
            this.sampleIndex = this.stscTable.readUnsignedIntToInt();
            // Skips the sample description index of the stsc entry.
            this.stscTable.skipBytes(4);
            int i = this.remainingChunks - 1;
            this.remainingChunks = i;
            // Stored first_chunk values are one-based, hence the -1; for example, a next entry at
            // chunk 5 matches index 4.
            this.nextSyncIndex = i > 0 ? this.stscTable.readUnsignedIntToInt() - 1 : -1;
        }
        return true;
    }
}
