/*
 * Immutable group of cues with a start time and duration, whose end time is derived only when both
 * are known.
 */
package media.subtitle;

import androidx.media3.common.C;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class TimedCueGroup {
    public final ImmutableList cues;
    public final long startTimeUs, durationUs;
    public final long endTimeUs;

    public TimedCueGroup(List cues, long startTimeUs, long durationUs) {
        // copyOf snapshots the list, so later changes to the caller's list do not show up here.
        this.cues = ImmutableList.copyOf(cues);
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        // For example, start 2000 with duration 500 gives 2500. If either value is C.TIME_UNSET,
        // the end is unset too.
        this.endTimeUs =
                startTimeUs != C.TIME_UNSET && durationUs != C.TIME_UNSET
                        ? durationUs + startTimeUs
                        : C.TIME_UNSET;
    }
}
