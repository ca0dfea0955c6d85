/*
 * Implemented by ByteMatrix and PackedSampleSizes; getFixedSampleSize returns -1 when sizes vary
 * per sample.
 */
package media.atom;

public interface SampleSizeSource {

    int getFixedSampleSize();

    int getSampleCount();

    int getSampleSize();
}
