/*
 * Creates topic-list Observables for a forum and decides whether a loaded list goes through a
 * further photo step. Both loaders wrap a request task in a buffered Observable and flatMap each
 * result through a callback object that receives this repository. processTopicResult either passes
 * a result on unchanged or switches to a TopicListEmitter.
 */
package app.forum.request;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;
import java.util.Iterator;

import app.directory.feed.TopicListEmitter;
import app.callbacks.ForumRefreshListener;
import app.network.tasks.RequestTask;
import onboarding2.TaskCallback;
import rx.Emitter;
import rx.Observable;

public final class PhotoTopicRepository {

    public final Context appContext;
    public final ForumStatus forumStatus;
    public int pageSize = 10;

    public PhotoTopicRepository(Context appContext, ForumStatus forumStatus) {
        // Only the application context is kept, so the repository does not hold a reference to an
        // activity.
        this.appContext = appContext.getApplicationContext();
        this.forumStatus = forumStatus;
    }

    public Observable loadTopics(String forumId, int page, String action) {
        return Observable.create(new ForumTopicHolder(page, forumId, action, this),
                Emitter.BackpressureMode.BUFFER).flatMap(new ForumRefreshListener(this, 15));
    }


    /**
     * The parameter order differs from loadTopics: action comes before page here.
     */
    public Observable loadTopicsFiltered(String forumId, String action, int page) {
        return Observable.create(new RequestTask(page, action, forumId, this),
                Emitter.BackpressureMode.BUFFER).flatMap(new TaskCallback(this, 9));
    }

    public static Observable processTopicResult(PhotoTopicRepository repository, TopicListResult topicResult) {
        // A failed result, an empty topic list, a missing forum status or the photo setting being
        // off each return the result unchanged as a one-item Observable.
        if (!topicResult.result) {
            return Observable.just(topicResult);
        } else {
            ArrayList<Topic> topics = topicResult.topics;
            if ((CollectionUtil.isEmpty(topics)) || (repository.forumStatus == null))
                return Observable.just(topicResult);
            else if (!AppUtils.isShowPhoto(repository.appContext))
                return Observable.just(topicResult);
            else {
                ArrayList topicIds = new ArrayList();
                Iterator topicIterator = topics.iterator();
                // The loop ends only through the return once the iterator is exhausted. It then
                // hands the result and its topics to a TopicListEmitter.
                while (true) {
                    if (!topicIterator.hasNext())
                        return Observable.create(new TopicListEmitter(topicResult, topics, 1), Emitter.BackpressureMode.BUFFER);
                    ((ArrayList<String>) topicIds).add(((Topic) topicIterator.next()).getId());
                }
            }
        }
    }
}
