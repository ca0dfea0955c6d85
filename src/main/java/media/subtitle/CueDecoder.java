/*
 * The contract for cue decoders: decode a byte range either by pushing cue output to a consumer or
 * by returning a timeline source, and reset between uses.
 */
package media.subtitle;

import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.text.SubtitleParser.OutputOptions;

public interface CueDecoder {
    void decodeBuffer(
            byte[] data,
            int offset,
            int length,
            OutputOptions outputOptions,
            Consumer output);

    CueTimelineSource decodeToTimeline(
            int offset, int length, byte[] filledBuffer);

    void reset();
}
