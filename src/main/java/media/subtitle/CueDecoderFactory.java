package media.subtitle;

import androidx.media3.common.r_2;

/**
 * Checks format support and creates cue decoders for accepted formats.
 */
public interface CueDecoderFactory {
    BannerFactory DEFAULT_FACTORY = new BannerFactory(1);

    int getFormatSupport(r_2 format);

    boolean isFormatSupported(r_2 format);

    CueDecoder createDecoder(r_2 format);

}
