/*
 * Two crossed halves of the subforum sync. call ignores its input and returns an Observable built
 * from SubforumSubscribeLoader.emit. emit, which SubforumSubscribeLoader.call uses, moves
 * subscribed entries that the stored records lack into unsubscribed. If unsubscribed is then
 * non-empty, it drops those entries, saves the rest and sends them to the server before emitting.
 */
package app.subscribe;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.network.action.SubscribeSubForumAction;
import com.melvodex.base.util.CollectionUtil;

import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;

public final class SubforumDbSync
        implements rx.functions.Func1<ArrayList<Subforum>, rx.Observable<ArrayList<Subforum>>> {
    public final SubscribeSyncTask task;

    public SubforumDbSync(SubscribeSyncTask parent) {
        this.task = parent;
    }

    @Override
    public Observable<ArrayList<Subforum>> call(ArrayList<Subforum> current) {
        return Observable.create((rx.functions.Action1<Emitter<ArrayList<Subforum>>>) new SubforumSubscribeLoader(this.task)::emit,
                Emitter.BackpressureMode.BUFFER);
    }

    public void emit(Emitter<ArrayList<Subforum>> emitter) {
        ArrayList<Subforum> remote = TkForumDaoCore.getSubforumDao()
                .fetForumData(this.task.forumStatus.getId());

        // When the store returns no records, no entry is moved.
        if (!CollectionUtil.isEmpty(remote)) {
            for (Subforum sf : this.task.subscribed) {
                if (!remote.contains(sf)) {
                    this.task.unsubscribed.add(sf);
                }
            }
        }

        // This tests the whole unsubscribed list, so entries left from an earlier run on the same
        // task also cause a save and a server update.
        if (!CollectionUtil.isEmpty(this.task.unsubscribed)) {
            this.task.subscribed.removeAll(this.task.unsubscribed);
            TkForumDaoCore.getSubforumDao().insertOrReplaceInTx(this.task.subscribed);
            new SubscribeSubForumAction(this.task.appContext)
                    .subsribeSubForumsToMelvodex(this.task.forumStatus.melvodexForum,
                            this.task.subscribed);
        }

        emitter.onNext(this.task.subscribed);
        emitter.onCompleted();
    }
}
