/*
 * Holds the forum, the context and two shared lists that the sync stages read and change, and
 * builds the chain that runs them. Nothing clears the lists, so a second run on one task starts
 * with the previous entries.
 */
package app.subscribe;

import android.content.Context;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;

import java.util.ArrayList;

import onboarding2.TaskCallback;
import rx.Emitter;
import rx.Observable;

public final class SubscribeSyncTask {
    public final ForumStatus forumStatus;
    public final Context appContext;
    public final ArrayList<Subforum> subscribed = new ArrayList();
    public final ArrayList<Subforum> unsubscribed = new ArrayList();

    public SubscribeSyncTask(ForumStatus status, Context context) {
        this.appContext = context.getApplicationContext();
        this.forumStatus = status;
    }

    /**
     * Stage order matters: saved subscriptions are added first, then server ones are fetched and
     * merged, then the result is checked against stored records.
     */
    public final Observable<ArrayList<Subforum>> buildPipeline() {
        return Observable.<ArrayList<Subforum>>create(new TaskCallback(this, 20)::emit,
                Emitter.BackpressureMode.BUFFER)
                .flatMap(new SubforumDbSync(this))
                .flatMap(new SubscribeForumFetcher(this))
                .flatMap(new SubforumSubscribeLoader(this));
    }
}
