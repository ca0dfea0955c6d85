/*
 * Builds a timeline of cue lists from timed groups. It uses two parallel structures:
 * eventTimesUs[i] is the time from which cueGroups[i] is shown, and an empty list marks a gap.
 * Groups are first sorted, then walked in order. Overlapping groups cut the earlier group short.
 * Lookups use binary searches over the event times.
 */
package media.subtitle;

import androidx.media3.common.C;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.google.common.collect.l4_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.network.tasks.Assertions;
import app.network.tasks.Util;

public final class CueTimeline implements CueTimelineSource {
    /**
     * Orders groups by the natural order of the key that this function returns; the multi-group
     * build sorts with it.
     */
    public static final Ordering START_TIME_ORDER = Ordering.natural()
            .onResultOf(new com.smaato.sdk.core.datacollector.c_2(27));

    public final ImmutableList<ImmutableList> cueGroups;
    public final long[] eventTimesUs;

    public CueTimeline(ImmutableList<TimedCueGroup> cuesToInclude) {
        // Fast path for one group: an unset start counts as 0. A known duration adds an empty list
        // at the end, so start 1000 with duration 500 gives times [1000, 1500] and groups [cues,
        // empty].
        if (cuesToInclude.size() == 1) {
            TimedCueGroup uniqueCueGroup = (TimedCueGroup) l4_2.H(cuesToInclude);
            long startTimeUs = uniqueCueGroup.startTimeUs != C.TIME_UNSET ?
                    uniqueCueGroup.startTimeUs : 0;
            long durationUs = uniqueCueGroup.durationUs;
            ImmutableList startCueList = uniqueCueGroup.cues;
            if (durationUs == C.TIME_UNSET) {
                cueGroups = ImmutableList.of(startCueList);
                eventTimesUs = new long[]{startTimeUs};
            } else {
                cueGroups = ImmutableList.of(startCueList, ImmutableList.of());
                eventTimesUs = new long[] {startTimeUs, startTimeUs + durationUs};
            }
            return;
        }
        // Two entries (start and end time) for each cue group.
        eventTimesUs = new long[cuesToInclude.size() * 2];
        // Unused slots stay at Long.MAX_VALUE, so the array remains sorted for the binary searches
        // even past cueGroups.size().
        Arrays.fill(eventTimesUs, Long.MAX_VALUE);
        List<ImmutableList> cueGroups = new ArrayList<>();
        cuesToInclude = ImmutableList.sortedCopyOf(START_TIME_ORDER, cuesToInclude);
        int currentTimeIndex = 0;
        for (int i = 0; i < cuesToInclude.size(); i++) {
            TimedCueGroup candidate = cuesToInclude.get(i);
            long startTimeUs = candidate.startTimeUs != C.TIME_UNSET ? candidate.startTimeUs : 0;
            long durationUs = candidate.durationUs;
            long endTimeUs = startTimeUs + durationUs;
            ImmutableList cues = candidate.cues;
            if (currentTimeIndex != 0) {
                long previousTime = eventTimesUs[currentTimeIndex - 1];
                // A previous event at or after this start means the groups touch or overlap.
                if (previousTime >= startTimeUs) {
                    // When the previous group ended exactly where this one starts, its empty end
                    // marker is simply replaced by the new cues.
                    if (previousTime == startTimeUs
                            && cueGroups.get(currentTimeIndex - 1).isEmpty()) {
                        cueGroups.set(currentTimeIndex - 1, cues);
                    } else {
                        // Otherwise the previous event is moved to this start. For example, A at 0
                        // for 100 gives [0, 100]; B at 50 for 100 then rewrites index 1 to 50 with
                        // B's cues and appends 150, giving [0, 50, 150].
                        Assertions.logWarning(
                                "CuesWithTimingSubtitle",
                                "Truncating unsupported overlapping cues.");
                        eventTimesUs[currentTimeIndex - 1] = startTimeUs;
                        cueGroups.set(currentTimeIndex - 1, cues);
                    }
                } else {
                    eventTimesUs[currentTimeIndex] = startTimeUs;
                    cueGroups.add(cues);
                    currentTimeIndex++;
                }
            } else {
                eventTimesUs[currentTimeIndex] = startTimeUs;
                cueGroups.add(cues);
                currentTimeIndex++;
            }
            // An unset duration adds no end event, so those cues stay on screen until the next
            // group starts.
            if (durationUs != C.TIME_UNSET) {
                eventTimesUs[currentTimeIndex] = endTimeUs;
                cueGroups.add(ImmutableList.of());
                currentTimeIndex++;
            }
        }
        this.cueGroups = ImmutableList.copyOf(cueGroups);
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Results that land in the padded slots beyond cueGroups.size() are reported as -1,
        // meaning no further event.
        int index = Util.binarySearchCeil(eventTimesUs, timeUs, false);
        return index < cueGroups.size() ? index
                : -1;
    }

    @Override
    public List getCues(long timeUs) {
        // A floor result of -1 means the time is before the first event, so nothing is shown.
        int index =
                Util.binarySearchFloor(eventTimesUs, timeUs, true);
        return (index == -1) ? ImmutableList.of() : cueGroups.get(index);
    }

    @Override
    public long getEventTime(int index) {
        // Indices past the group count would read padding slots, so they are rejected.
        Assertions.checkArgument(index < cueGroups.size());
        return eventTimesUs[index];
    }

    @Override
    public int getEventTimeCount() {
        return cueGroups.size();
    }
}
