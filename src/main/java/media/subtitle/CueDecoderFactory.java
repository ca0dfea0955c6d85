/*
 * Creates cue decoders for formats and reports whether, and how well, each format is supported.
 */
package media.subtitle;

import androidx.media3.common.Format;

public interface CueDecoderFactory {
    BannerFactory DEFAULT_FACTORY = new BannerFactory(1);

    int getFormatSupport(Format format);

    boolean isFormatSupported(Format format);

    CueDecoder createDecoder(Format format);

}
