package media.subtitle;

public interface CueDecoder {
    /**
     * Decodes length bytes starting at offset and passes results to output.
     */
    void decodeBuffer(
            byte[] data,
            int offset,
            int length,
            OutputOptions outputOptions,
            app.network.tasks.Consumer output);

    CueTimelineSource decodeToTimeline(
            int offset, int length, byte[] filledBuffer);

    void reset();
}
