/*
 * An immutable record of one sample's time, key-frame flag and size.
 */
package media.atom;

public final class SampleInfo {

    public final long timeUs;
    public final boolean isKeyFrame;
    public final int size;

    public SampleInfo(final long timeUs, final boolean isKeyFrame, int size) {
        this.timeUs = timeUs;
        this.isKeyFrame = isKeyFrame;
        this.size = size;
    }

}
