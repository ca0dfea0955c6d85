/*
 * Time-indexed cue lookup: next event index, cues at a time, event times and count.
 */
package media.subtitle;

import java.util.List;

public interface CueTimelineSource {
    int getNextEventTimeIndex(long timeUs);

    List getCues(long timeUs);

    long getEventTime(int eventTimesIndex);

    int getEventTimeCount();
}
