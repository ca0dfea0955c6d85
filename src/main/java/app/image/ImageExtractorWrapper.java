/*
 * Extractor that forwards every call to one inner extractor for a still image. It chooses that
 * extractor at construction: a SingleSampleExtractor keyed to a file signature for PNG or BMP, or
 * either a single-sample or a full JpegExtractor for JPEG. Apart from release, the kind only
 * changes whether the call goes through a cast, so calls have the same effect for every kind.
 */
package app.image;

import androidx.media3.common.t_2;

import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.SingleSampleExtractor;

import java.io.EOFException;
import java.io.IOException;

import jpeg.JpegExtractor;

public final class ImageExtractorWrapper implements Extractor {

    // Kinds 0 and 1 wrap a signature-based single-sample extractor; kind 2 wraps any extractor.
    public final int kind;
    public final Extractor delegate;

    /**
     * Always sets kind 2. If bit 0 of flags is set (for example flags 3), a single-sample
     * image/jpeg extractor is used; otherwise (for example flags 2) a JpegExtractor is used.
     */
    public ImageExtractorWrapper(int flags) {
        this.kind = 2;
        if ((flags & 1) != 0) {
            this.delegate = new SingleSampleExtractor(0xffd8, 2, "image/jpeg");
        } else {
            this.delegate = new JpegExtractor();
        }
    }

    /**
     * The byte parameter is ignored. Kind 1 selects BMP, and kind 0 or any other value selects
     * PNG.
     */
    public ImageExtractorWrapper(byte unused, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.delegate = new SingleSampleExtractor(0x424d, 2, "image/bmp");
                return;
            default:
                this.delegate = new SingleSampleExtractor(0x8950, 2, "image/png");
                return;
        }
    }

    @Override
    public final int read(ExtractorInput input, t_2 output) throws IOException {
        switch (kind) {
            case 0:
                return ((SingleSampleExtractor) delegate).read(input, output);
            case 1:
                return ((SingleSampleExtractor) delegate).read(input, output);
        }
        return delegate.read(input, output);
    }

    @Override
    public final void seek(long timeUs, long offset) {
        switch (kind) {
            case 0:
                ((SingleSampleExtractor) delegate).seek(timeUs, offset);
                return;
            case 1:
                ((SingleSampleExtractor) delegate).seek(timeUs, offset);
                return;
        }
        delegate.seek(timeUs, offset);
    }

    @Override
    public final Extractor getUnderlyingImplementation() {
        // Returns this wrapper, not the delegate.
        return this;
    }

    @Override
    public final boolean sniff(ExtractorInput input) throws EOFException {
        switch (kind) {
            case 0:
                return ((SingleSampleExtractor) delegate).sniff(input);
            case 1:
                return ((SingleSampleExtractor) delegate).sniff(input);
        }
        return delegate.sniff(input);
    }

    @Override
    public final void init(ExtractorOutput output) {
        switch (kind) {
            case 0:
                ((SingleSampleExtractor) delegate).init(output);
                return;
            case 1:
                ((SingleSampleExtractor) delegate).init(output);
                return;
        }
        delegate.init(output);
    }

    private void reset() {
    }

    @Override
    public final void release() {
        // Only kind 2 releases its delegate; kinds 0 and 1 return without calling it.
        switch (kind) {
            case 0:
            case 1:
                return;
        }
        delegate.release();
    }

    private void prepare() {
    }
}
