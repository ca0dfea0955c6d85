/*
 * Fetches the forum's subscribed subforums from the server. call ignores its input and builds an
 * Observable from emit on a new fetcher for the same task. emit either starts get_subscribed_forum
 * or, when the forum does not qualify, emits an empty list and completes.
 */
package app.subscribe;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.MelvodexEngine;

import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;
import v1.FragmentRecyclerBinding;

public final class SubscribeForumFetcher
        implements rx.functions.Func1<ArrayList<Subforum>, rx.Observable<ArrayList<Subforum>>> {
    public final SubscribeSyncTask task;

    public SubscribeForumFetcher(SubscribeSyncTask parent) {
        this.task = parent;
    }

    @Override
    public Observable<ArrayList<Subforum>> call(ArrayList<Subforum> current) {
        return Observable.create((rx.functions.Action1<Emitter<ArrayList<Subforum>>>) new SubscribeForumFetcher(this.task)::emit, Emitter.BackpressureMode.BUFFER);
    }

    public void emit(Emitter<ArrayList<Subforum>> emitter) {
        // The emitter lives in this callback; on the request branch emit itself never emits or
        // completes.
        FragmentRecyclerBinding callback = new FragmentRecyclerBinding(this, 1, emitter, false);

        SubscribeSyncTask t = this.task;
        ForumStatus status = t.forumStatus;
        // wraps the result callback for the engine
        FragmentRecyclerBinding engineCallback = new FragmentRecyclerBinding();
        engineCallback.flag = Boolean.FALSE;
        engineCallback.delegate = callback;
        MelvodexEngine engine = new MelvodexEngine(engineCallback, status,
                t.appContext.getApplicationContext());

        // For example, API level 2, or a forum that is not a subscribe forum, takes the else
        // branch, so the next stage merges nothing.
        if (t.forumStatus.getApiLevel() >= 3 && t.forumStatus.isSubscribeForum()) {
            if (status.getApiLevel() >= 3 && status.isSubscribeForum()) {
                engineCallback.setTryTwice(false);
                engine.call("get_subscribed_forum", new ArrayList());
            }
        } else {
            emitter.onNext(new ArrayList());
            emitter.onCompleted();
        }
    }
}
