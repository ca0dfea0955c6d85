/*
 * A decoder output buffer that exposes a wrapped timeline shifted by offsetUs. On release it hands
 * itself back to its owner, and the kind field picks how that happens.
 */
package media.subtitle;

import java.util.List;

import media.codec.SimpleDecoder;
import media.decoder.DecoderOutputBuffer;
import media.text.CuesDecoder;

public final class CueTimelineWrapper extends DecoderOutputBuffer implements CueTimelineSource {
    public CueTimelineSource timeline;
    public long offsetUs;
    /**
     * Selects the release path: 0 returns the buffer through a SimpleDecoder, and any other value
     * returns it through a CuesDecoder's free pool.
     */
    public final int kind;
    public Object owner;

    /**
     * Owner is left unset here, but release casts it, so it must be assigned before the first
     * release.
     */
    public CueTimelineWrapper() {
        kind = 1;
    }

    public CueTimelineWrapper(SimpleDecoder builder) {
        super();
        kind = 0;
        owner = builder;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Query times are shifted into the timeline's own frame: with an offset of 1000, a query
        // at 1500 looks up 500. getEventTime adds the offset back.
        return timeline.getNextEventTimeIndex(timeUs - offsetUs);
    }

    @Override
    public List getCues(long timeUs) {
        return timeline.getCues(timeUs - offsetUs);
    }

    @Override
    public long getEventTime(int eventTimesIndex) {
        return timeline.getEventTime(eventTimesIndex) + offsetUs;
    }

    @Override
    public int getEventTimeCount() {
        return timeline.getEventTimeCount();
    }

    @Override
    public final void release() {
        // Hands this buffer back to whichever decoder owns it.
        switch (kind) {
            case 0:
                {
                    ((SimpleDecoder) owner).releaseOutputBuffer(this);
                    break;
                }
            default:
                {
                    // The owner's target must be a CuesDecoder. The buffer is cleared before it
                    // re-enters that decoder's pool.
                    com.google.firebase.sessions.FollowPageReceiver releaser = (com.google.firebase.sessions.FollowPageReceiver) owner;
                    CuesDecoder decoder = (CuesDecoder) releaser.target;
                    clear();
                    decoder.availableOutputBuffers.add(this);
                    break;
                }
        }
    }

    @Override
    public final void clear() {
        super.clear();
        // Dropping the timeline stops a reused buffer from serving old cues.
        timeline = null;
    }
}
