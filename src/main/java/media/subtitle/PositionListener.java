package media.subtitle;

import media.decoder.Decoder;

/**
 * A decoder that is also told the current playback position.
 */
public interface PositionListener extends Decoder {
    void onPositionUpdate(long positionUs);
}
