/*
 * Decoder contract that also accepts playback position updates.
 */
package media.subtitle;

import androidx.media3.decoder.Decoder;

public interface PositionListener extends Decoder {
    void onPositionUpdate(long positionUs);
}
