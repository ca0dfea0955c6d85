/*
 * Reads per-sample sizes from a compact sample-size table whose entries are 4, 8 or 16 bits wide.
 * getFixedSampleSize returns -1, so callers read each size through getSampleSize in sample order.
 */
package media.atom;

import androidx.media3.common.util.ParsableByteArray;

public final class PackedSampleSizes implements SampleSizeSource {

    public final Object data;
    public final int sampleCount;
    public final int bitsPerSample;
    /**
     * Counts 4-bit reads, so alternate calls take the high half and then the low half of one byte.
     */
    public int nibbleCounter;
    public int lastByte;

    public PackedSampleSizes(int sampleSize, int sampleCount, int bitsPerSample, int nibbleCounter,
                             int lastByte, byte[] data) {
        this.sampleCount = sampleCount;
        this.bitsPerSample = bitsPerSample;
        this.nibbleCounter = nibbleCounter;
        this.lastByte = lastByte;
        this.data = data;
    }

    public PackedSampleSizes(final ContainerAnchor stszAtom) {
        this.data = stszAtom.data;
        ((ParsableByteArray) this.data).setPosition(12);
        // Only the low byte of this word after the full-box header is kept, and it gives the entry
        // width in bits.
        this.bitsPerSample = (((ParsableByteArray) data).readUnsignedIntToInt() & 0xFF);
        this.sampleCount = ((ParsableByteArray) data).readUnsignedIntToInt();
    }

    @Override
    public final int getFixedSampleSize() {
        return -1;
    }

    @Override
    public final int getSampleCount() {
        return this.sampleCount;
    }

    @Override
    public final int getSampleSize() {
        ParsableByteArray buffer = (ParsableByteArray) data;
        // Any width other than 8 or 16 takes the 4-bit path below.
        if (this.bitsPerSample == 8) {
            return buffer.readUnsignedByte();
        }
        if (this.bitsPerSample == 16) {
            return buffer.readUnsignedShort();
        }
        // Two 4-bit sizes share one byte: read a new byte on even counts, reuse its low half on odd ones.
        if (this.nibbleCounter++ % 2 == 0) {
            // For example, the byte 0x3A yields 3 on this call and 10 on the next.
            this.lastByte = buffer.readUnsignedByte();
            return (this.lastByte & 0xF0) >> 4;
        }
        return this.lastByte & 0x0F;
    }
}
