package app.network.tasks;

import androidx.media3.common.C;

/**
 * Offsets timestamps so that the first adjusted timestamp matches a desired value, and
 * converts 90 kHz clock ticks to microseconds.
 */
public final class TimestampAdjuster {
    /** The desired first timestamp in microseconds. */
    public long firstSampleTimestampUs;

    /** The current offset in microseconds, or C.TIME_UNSET if not yet known. */
    public long offset;

    /** The last unadjusted timestamp in microseconds. */
    public long lastPts;

    /** Per-thread first timestamp, used when the first sample timestamp is shared. */
    public final ThreadLocal<Long> ptsLocal = new ThreadLocal<>();

    /**
     * @param firstSampleTimestampUs The desired timestamp for the next sample loaded.
     */
    public TimestampAdjuster(long firstSampleTimestampUs) {
        reset(firstSampleTimestampUs);
    }

    /**
     * Adjusts a timestamp in microseconds, fixing the offset on the first call.
     *
     * @return The adjusted timestamp in microseconds.
     */
    public final synchronized long adjustUs(long timeUs) {
        // An unset input passes through and does not fix the offset.
        if (timeUs == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        if (!this.isInitialized()) {
            long firstTimestampUs = this.firstSampleTimestampUs;
            // Shared mode: each thread uses the value it stored in waitUntilInitialized.
            if (firstTimestampUs == 9223372036854775806L) {
                firstTimestampUs = this.ptsLocal.get();
            }

            // The first call fixes the offset. With a desired value of 0 and a first timeUs of
            // 5,000,000 the offset is -5,000,000, so a later 5,033,333 maps to 33,333.
            this.offset = firstTimestampUs - timeUs;
            // Wakes threads blocked in waitUntilInitialized.
            this.notifyAll();
        }
        // Kept unadjusted so the tick methods can choose the wraparound.
        this.lastPts = timeUs;
        return timeUs + this.offset;
    }

    /**
     * Same as {@link #adjustUs(long)} but takes a 33-bit 90 kHz timestamp, choosing the
     * wraparound closest to the previous timestamp.
     */
    public final synchronized long adjustTicks(long timestamp) {
        if (timestamp == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        if (this.lastPts != C.TIME_UNSET) {
            // Converts back to 90 kHz ticks, e.g. 1,000,000 us becomes 90,000.
            long previousTicks = this.lastPts * 90000L / 1000000L;
            // Adding half of 2^33 before dividing rounds to the nearest multiple of 2^33.
            long closestWraparound = (4294967296L + previousTicks) / 8589934592L;

            long candidate1 = (closestWraparound - 1) * 8589934592L + timestamp;
            long candidate2 = closestWraparound * 8589934592L + timestamp;

            timestamp = candidate2;
            // Example: previousTicks 8,589,934,000 with timestamp 100 gives a multiplier of 1.
            // candidate2 (8,589,934,692) is 692 away, while candidate1 (100) is far off, so
            // candidate2 is chosen.
            if (Math.abs(candidate1 - previousTicks) < Math.abs(candidate2 - previousTicks)) {
                timestamp = candidate1;
            }
        }

        // Multiplying before dividing keeps precision: 90,000 ticks become 1,000,000 us.
        return this.adjustUs(timestamp * 1000000L / 90000L);
    }

    /**
     * Same as {@link #adjustUs(long)} but takes a 33-bit 90 kHz timestamp, choosing the
     * smallest wraparound that is not earlier than the previous timestamp.
     */
    public final long adjustTicksNearest(long timestamp) {
        synchronized (this) {
            if (timestamp == C.TIME_UNSET) {
                return C.TIME_UNSET;
            }
            if (lastPts != C.TIME_UNSET) {
                long lastTicks = this.lastPts * 90000L / 1000000L;
                long dataTicks = (lastTicks / 8589934592L);
                long newTimestampCandidate = dataTicks * 8589934592L + timestamp;
                long oldTimestampCandidate = timestamp + (dataTicks + 1) * 8589934592L;
                // Example: lastTicks 2^33 + 500 with timestamp 400 gives 2^33 + 400. That is
                // earlier, so 2·2^33 + 400 is used.
                timestamp =
                        newTimestampCandidate >= lastTicks ? newTimestampCandidate : oldTimestampCandidate;
            }

            return this.adjustUs(timestamp * 1000000L / 90000L);
        }
    }

    /**
     * Returns the first sample timestamp in microseconds, or C.TIME_UNSET if it is
     * unbounded or shared.
     */
    public final synchronized long getLastTimestamp() {
        long l = this.firstSampleTimestampUs;
        // Long.MAX_VALUE (no adjustment) and Long.MAX_VALUE - 1 (shared) both report unset.
        return l == Long.MAX_VALUE || l == 9223372036854775806L ? C.TIME_UNSET : l;
    }

    /** Get the time offset of timestamps in microseconds. */
    public final synchronized long getOffset() {
        return this.offset;
    }

    /**
     * Returns whether this {@link TimestampAdjuster} has been initialized.
     */
    public final synchronized boolean isInitialized() {
        return this.offset != C.TIME_UNSET;
    }

    /**
     * Sets the first sample timestamp in microseconds and resets the offset and the last
     * timestamp.
     *
     * @param firstSampleTimestampUs The desired timestamp for the next sample loaded.
     */
    public final synchronized void reset(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        // Long.MAX_VALUE disables adjustment: an offset of 0 counts as initialized, so timestamps
        // pass through unchanged.
        this.offset = firstSampleTimestampUs == Long.MAX_VALUE ? 0L : C.TIME_UNSET;
        this.lastPts = C.TIME_UNSET;
    }

    /**
     * For a shared first timestamp: either stores this thread's first timestamp, or waits
     * until another thread has initialized the offset.
     *
     * @throws InterruptedException thrown if interrupted whilst waiting.
     */
    public final synchronized void waitUntilInitialized(long l, boolean bl) throws InterruptedException {
        // Valid only in shared mode, where firstSampleTimestampUs is Long.MAX_VALUE - 1.
        Checks.checkState(this.firstSampleTimestampUs == 9223372036854775806L);
        if (isInitialized()) {
            return;
        }
        // The thread that stores its timestamp returns at once; its first adjustUs call fixes the
        // offset for everyone.
        if (bl) {
            this.ptsLocal.set(Long.valueOf(l));
        } else {
            // The loop guards against spurious wakeups. wait releases the lock, so adjustUs can
            // run meanwhile.
            while (!isInitialized()) {
                this.wait();
            }
        }
    }

}
