/*
 * Turns each incoming list into an Observable built from a ContentLoadState holding this instance
 * and that list. With BUFFER backpressure, items the subscriber has not yet requested are queued.
 */
package app.directory.feed;

import java.util.List;

import content.ContentLoadState;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

public final class ObservableCreator implements Func1 {
    public final ForumFeedFragment presenter;
    public final List list;

    public ObservableCreator(ForumFeedFragment presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    @Override
    public final Object call(Object t) {
        // The list handed on is the call argument, not the list field set in the constructor.
        List list = (List) t;
        return Observable.create(new ContentLoadState(5,this,list),Emitter.BackpressureMode.BUFFER);
    }
}
