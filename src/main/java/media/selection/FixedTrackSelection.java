/*
 * A track selection that never adapts: it passes the group and tracks to the base class and always
 * reports index zero, reason zero and no selection data.
 */
package media.selection;

import androidx.media3.common.q0_2;

import java.util.List;

import media.chunk.ChunkIterator;

/**
 * A track selection that returns a fixed track.
 */
public final class FixedTrackSelection extends BaseTrackSelection {

    public FixedTrackSelection(q0_2 group, int[] tracks) {
        super(group, tracks);
    }

    /**
     * There is nothing to re-evaluate, so the playback position, buffer, queue and chunk iterators
     * are all ignored.
     */
    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs,
                                          long availableDurationUs, List queue, ChunkIterator[] mediaChunkIterators) {}

    @Override
    public int getSelectedIndex() {
        return 0;
    }

    @Override
    public int getSelectionReason() {
        return 0;
    }

    @Override
    public Object getSelectionData() {
        return null;
    }
}
