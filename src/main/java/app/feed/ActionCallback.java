package app.feed;

import com.melvodex.base.util.L;

import rx.Subscriber;

/**
 * Subscriber for fire-and-forget work whose result nobody reads: start-up work (kind 12), follow
 * and unfollow requests, purchase acknowledgement, cache warm-up. The kind only tells the callers
 * apart; every kind ignores the items, and errors are logged instead of reaching Rx's
 * not-implemented handler.
 */
public final class ActionCallback extends Subscriber<Object> {

    public final int kind;

    public ActionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        L.e("ActionCallback", "kind " + kind + ": " + e);
    }

    @Override
    public void onNext(Object o) {
    }
}
