/*
 * Turns an RxJava Subscriber stream into pages for a FollowPageReceiver. Each emitted item is cast
 * to an ArrayList and passed on, an error is passed on as a null page, and completion does
 * nothing. The type value only picks a switch branch, and case 0 and every other value take
 * identical paths.
 */
package follow;

import java.util.ArrayList;

import rx.Subscriber;

public final class FollowListSubscriber extends Subscriber {
    public final int type;
    public final com.google.firebase.sessions.FollowPageReceiver listener;

    private final void clearState() {
    }

    private final void releaseState() {
    }

    @Override
    public void onCompleted() {
    }

    /**
     * The receiver gets null instead of the Throwable, so it has to treat a null page as a failed
     * load.
     */
    @Override
    public void onError(Throwable throwable) {
        switch (this.type) {
            case 0: {
                com.google.firebase.sessions.FollowPageReceiver currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.onPage((ArrayList)null);
                }
                return;
            }
            default: {
                com.google.firebase.sessions.FollowPageReceiver currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.onPage((ArrayList)null);
                }
                return;
            }
        }
    }

    /**
     * The cast needs the stream to emit ArrayList values; any other type throws ClassCastException
     * here.
     */
    @Override
    public void onNext(Object object) {
        switch (this.type) {
            case 0: {
                ArrayList arrayList = (ArrayList)object;
                com.google.firebase.sessions.FollowPageReceiver currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.onPage(arrayList);
                }
                break;
            }
            default: {
                ArrayList arrayList = (ArrayList)object;
                com.google.firebase.sessions.FollowPageReceiver currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.onPage(arrayList);
                }
            }
        }

    }

    /**
     * A null listener is allowed; every callback then returns without doing anything.
     */
    public FollowListSubscriber(com.google.firebase.sessions.FollowPageReceiver listener, int type) {
        super();
        this.type = type;
        this.listener = listener;
    }
}
