/*
 * Mutable thread-list state: thread, pinned and announcement lists, loading and last-page flags,
 * and a timestamp.
 */
package ads2;

import java.util.ArrayList;

public final class ThreadListState {
    public ArrayList threads;
    public ArrayList pinned;
    public ArrayList announcements;
    public boolean loading;
    public boolean isLastPage;
    public long timestamp;
}
