/*
 * Has two uses, chosen by the constructor. invoke adds this object's values to a stats listener's
 * per-session totals. accept turns a cue group into a marshalled Bundle and writes it to a track
 * output as one sample. The target is cast to EventTime or CueTrackOutput to match the call that
 * uses it.
 */
package media.subtitle;

import android.os.Bundle;
import android.os.Parcel;

import androidx.media3.common.C;
import androidx.media3.common.p0_2;

import app.network.tasks.Assertions;
import app.network.tasks.Consumer;
import app.network.tasks.ListenerEvent;
import app.network.tasks.ParsableByteArray;

import media.analytics.EventTime;
import media.analytics.StatsListener;
import media.source.MediaPeriodId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Writes cue groups to a track output as parcelled samples, or adds totals to a stats listener.
 */
public final class CueBundleSerializer implements Consumer, ListenerEvent {
    /**
     * Either the EventTime read by invoke or the CueTrackOutput written by accept.
     */
    public final Object target;
    public final int flags;
    public final long timeOffsetUs;

    /**
     * For stats use: durationUs becomes the count added per call, and startTimeUs becomes the
     * amount added to the running total.
     */
    public CueBundleSerializer(EventTime outputFormat, int durationUs, long startTimeUs,
                               long bufferFlags) {
        this.target = outputFormat;
        this.flags = durationUs;
        this.timeOffsetUs = startTimeUs;
    }

    public CueBundleSerializer(CueTrackOutput emitter, long timeOffsetUs, int flags) {
        this.target = emitter;
        this.timeOffsetUs = timeOffsetUs;
        this.flags = flags;
    }

    @Override
    public void invoke(Object bundle) {
        StatsListener format = (StatsListener) bundle;
        EventTime outputFormat = (EventTime) target;
        MediaPeriodId inputFormat = outputFormat.mediaPeriodId;
        // Without a media period there is no session id to key on, so nothing is recorded.
        if (inputFormat != null) {
            p0_2 outputMetadata = outputFormat.timeline;
            String formatKey =
                    format.sessionTracker.getSessionId(outputMetadata, inputFormat);
            HashMap<String, Long> formatBufferTimeMap = format.totalsBySession;
            Long bufferedDurationUs = (Long) formatBufferTimeMap.get(formatKey);
            HashMap<String, Long> formatBytesWrittenMap = format.countsBySession;
            Long bytesWritten = (Long) formatBytesWrittenMap.get(formatKey);
            // A session with no entry starts from zero. For example, an existing total of 500 plus
            // a timeOffsetUs of 200 stores 700.
            long updatedBufferedDurationUs =
                    (bufferedDurationUs == null ? 0L : bufferedDurationUs.longValue())
                            + timeOffsetUs;
            long updatedBytesWritten =
                    (bytesWritten == null ? 0L : bytesWritten.longValue())
                            + flags;
            formatBufferTimeMap.put(
                    formatKey, updatedBufferedDurationUs);
            formatBytesWrittenMap.put(
                    formatKey, updatedBytesWritten);
        }
    }

    @Override
    public void accept(Object cueGroup) {
        TimedCueGroup cueGroup2 = (TimedCueGroup) cueGroup;
        CueTrackOutput emitter = (CueTrackOutput) target;
        // A format must already be set, because its q field decides how the timestamp is computed
        // below.
        Assertions.checkNotNull(
                emitter.currentFormat);
        Collection cues = cueGroup2.cues;
        long durationUs = cueGroup2.durationUs;
        // This function object turns each cue into a Bundle.
        com.smaato.sdk.core.datacollector.c_2 c_2Var = new com.smaato.sdk.core.datacollector.c_2(26);
        ArrayList<Bundle> cueBundles = new ArrayList<>(cues.size());
        Iterator iterator = cues.iterator();
        while (iterator.hasNext()) {
            Bundle bundle = (Bundle) c_2Var.apply(iterator.next());
            cueBundles.add(bundle);
        }
        Bundle cueBundle = new Bundle();
        // The key "c" holds the cue bundles and "d" holds the group duration.
        cueBundle.putParcelableArrayList("c", cueBundles);
        cueBundle.putLong("d", durationUs);
        // The Parcel is marshalled to bytes and then recycled, so only the byte array remains in
        // use.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(cueBundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        ParsableByteArray scratch = emitter.scratch;
        // The scratch buffer wraps the bytes so the delegate can read them as the sample payload.
        scratch.reset(bytes.length, bytes);
        emitter.delegate.sampleData(bytes.length, scratch);
        // Masking with 2147483647 clears the sign bit, so the top flag bit never reaches the
        // sample.
        int flagsForSample =
                (this.flags & 2147483647);
        long startTimeUs = cueGroup2.startTimeUs;
        long timeUs;
        // When the format's q field is Long.MAX_VALUE, times are placed relative to timeOffsetUs.
        // Otherwise q is added to the group's start time.
        boolean isDecodeOnly =
                emitter.currentFormat.q == Long.MAX_VALUE;
        // An unset start time is allowed only in the q == Long.MAX_VALUE case, and the sample then
        // lands exactly at timeOffsetUs.
        if (startTimeUs == C.TIME_UNSET) {
            Assertions.checkState(
                    isDecodeOnly);
            timeUs = this.timeOffsetUs;
        } else {
            // For example, a start of 1000 with an offset of 5000 gives 6000 in the first case. A
            // start of 1000 with q of 300 gives 1300 in the second.
            timeUs =
                    isDecodeOnly ? this.timeOffsetUs + startTimeUs : startTimeUs + emitter.currentFormat.q;
        }
        emitter.delegate.sampleMetadata(timeUs, flagsForSample, bytes.length, 0, null);
    }
}
