package media.source;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of one media source together with the window index and media period id that the
 * events they receive refer to. Holders are added and removed through the copy-on-write list.
 */
public final class EventListenerList {
    public final CopyOnWriteArrayList listeners;
    public final int windowIndex;
    /** Same as windowIndex; read under this name by DispatchTask. */
    public final int index;
    /** The media period the events refer to, or null for the whole source. */
    public final ForumPresenter id;

    public EventListenerList(CopyOnWriteArrayList listeners, int windowIndex, ForumPresenter id) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.index = windowIndex;
        this.id = id;
    }
}
