/*
 * Maps each engine response to a new Observable whose emission is delegated to a TaskDispatcher,
 * which is built from this instance, the response and a fixed selector. Backpressure is buffered
 * and subscription runs on the IO scheduler.
 */
package app.forum.request;

import com.melvodex.base.network.engine.EngineResponse;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.melvodex.dispatch.TaskDispatcher;

public final class EngineResponseToObservable implements Func1<EngineResponse, Observable> {

    public final TopicForumAction action;

    public EngineResponseToObservable(TopicForumAction action) {
        this.action = action;
    }

    @Override
    public Observable call(EngineResponse engineResponse) {
        return Observable.create(new TaskDispatcher(this, 19, engineResponse, false)::emit,
                Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io());
    }

}
