/*
 * A Runnable that delivers one event to a FeedRefreshSubscriber: event 0 calls onComplete, 1 calls
 * onCancel and any other value calls onQueue. Each call passes the registry's index and id plus
 * the two stored arguments. The registry's fields are read when run executes, not at construction.
 */
package media.source;

/** A self-dispatching unit of work bound to one listener method and its arguments. */
public final class DispatchTask implements Runnable{

    public final Object obj;
    public final int event;
    public final UploadListener arg1;
    public final EventListenerList insert;
    public final FeedGalleryViewHolder arg2;

    public DispatchTask(EventListenerList registry, FeedRefreshSubscriber target, UploadListener type, FeedGalleryViewHolder baseUrl, int event) {
        this.event = event;
        this.insert = registry;
        this.obj = target;
        this.arg1 = type;
        this.arg2 = baseUrl;
    }

    @Override
    public final void run() {
        switch (event) {
            case 0 ->
                    ((FeedRefreshSubscriber) obj).onComplete(insert.index, insert.id, arg1, arg2);
            case 1 ->
                    ((FeedRefreshSubscriber) obj).onCancel(insert.index, insert.id, arg1, arg2);
            default ->
                    ((FeedRefreshSubscriber) obj).onQueue(insert.index, insert.id, arg1, arg2);
        }
    }
}
