/*
 * Groups a track's description, sample table and output. A TrueHdRechunker is created only when
 * the track format's MIME type is "audio/true-hd"; otherwise audioSink is null, so callers must
 * check before using it.
 */
package media.atom;

import extractor.SampleOutput;
import extractor.TrueHdRechunker;

public final class TrackOutputHolder {

    public final SampleTable parser;
    public final TrueHdRechunker audioSink;
    public final SampleOutput trackOutput;
    public int counter;
    public final TrackDescription track;

    public TrackOutputHolder(final TrackDescription track, SampleTable parser, SampleOutput trackOutput) {
        this.track = track;
        this.parser = parser;
        this.trackOutput = trackOutput;
        this.audioSink = "audio/true-hd".equals(track.format.m) ? new TrueHdRechunker() : null;
    }
}
