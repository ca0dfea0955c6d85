/*
 * Holds a ThreadPollActivity so poll option clicks can reach its poll and adapter.
 */
package app.thread;

import com.syledor.tapatalkpro.forum.thread.ThreadPollActivity;

public final class PollActivityRef {
    public final ThreadPollActivity activity;

    public PollActivityRef(ThreadPollActivity activity) {
        this.activity = activity;
    }
}
