/*
 * Decoder input buffer carrying an extra public timestamp; the replacement mode passes straight
 * through.
 */
package media.subtitle;

import androidx.media3.decoder.DecoderInputBuffer;

public class TimedBuffer extends DecoderInputBuffer {
    public long timestampUs;

    public TimedBuffer(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }
}
