/*
 * emit is used by SubforumDbSync.call and adds saved subscriptions for the forum's melvodexForum
 * id to the task's subscribed list, then emits that list and completes.
 */
package app.subscribe;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.util.SubforumHelper;

import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;

public final class SubforumSubscribeLoader
        implements rx.functions.Func1<ArrayList<Subforum>, rx.Observable<ArrayList<Subforum>>> {
    public final SubscribeSyncTask task;

    public SubforumSubscribeLoader(SubscribeSyncTask parent) {
        this.task = parent;
    }

    @Override
    public Observable<ArrayList<Subforum>> call(ArrayList<Subforum> fetched) {
        // The forums the server answers as subscribed join the stored ones; the observable
        // returned is driven by SubforumDbSync, not by this class.
        for (Subforum sf : fetched) {
            if (!this.task.subscribed.contains(sf)) {
                this.task.subscribed.add(sf);
            }
        }
        return Observable.create((rx.functions.Action1<Emitter<ArrayList<Subforum>>>) new SubforumDbSync(this.task)::emit, Emitter.BackpressureMode.BUFFER);
    }

    public void emit(Emitter<ArrayList<Subforum>> emitter) {
        SubscribeSyncTask t = this.task;
        ArrayList<Subforum> fromDb = SubforumHelper.getSubscribeForums(
                t.forumStatus.melvodexForum.getId());

        if (fromDb != null) {
            for (Subforum sf : fromDb) {
                // A saved entry is added only if it is absent, getForumData is false, and it is
                // sub-only or a link subforum.
                if (!t.subscribed.contains(sf) && !sf.getForumData()) {
                    if (sf.isSubOnly() || sf.isLinkSubforum()) {
                        t.subscribed.add(sf);
                    }
                }
            }
        }

        // Emits the shared list object, so later stages see and change the same list.
        emitter.onNext(t.subscribed);
        emitter.onCompleted();
    }
}
