/*
 * Builds an observable that fetches a forum's dynamic token with buffered emissions and moves
 * downstream work to the io scheduler. It then flatMaps each token through a MultiTaskHandler
 * built from this object, 3, the forum and false.
 */
package adapter;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;

import app.dispatch3.MultiTaskHandler;

import rx.Emitter;
import rx.Observable;
import rx.schedulers.Schedulers;

public final class DynamicTokenObservable {

    public final Context context;

    public DynamicTokenObservable(Context ctx) {
        this.context = ctx;
    }

    public final Observable fetchDynamicToken(ForumStatus forum) {
        int id = forum.getId();
        Observable base = Observable.create(
                new DynamicTokenAction(this, id),
                Emitter.BackpressureMode.BUFFER);
        Observable scheduled = base.observeOn(Schedulers.io());
        MultiTaskHandler handler = new MultiTaskHandler(this, 3, forum, false);
        return scheduled.flatMap(handler);
    }
}
