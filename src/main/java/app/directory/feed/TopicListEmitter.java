/*
 * Emits one fresh TopicListResult to the Emitter it receives, then completes; FeedFilterFunc
 * passes it to Observable.create. Both variants run the same steps.
 */
package app.directory.feed;

import app.forum.request.TopicListResult;

import java.util.ArrayList;

import rx.Emitter;
import rx.functions.Action1;

public final class TopicListEmitter implements Action1 {
    public final int variant;
    public final TopicListResult response;
    public final ArrayList topics;

    public TopicListEmitter(TopicListResult topicListResult, ArrayList arrayList, int i) {
        this.variant = i;
        this.response = topicListResult;
        this.topics = arrayList;
    }

    @Override
    public final void call(Object obj) {
        switch (this.variant) {
            case 0:
                Emitter emitter = (Emitter) obj;
                // The new result copies only result and page from the stored response, so its
                // other fields keep whatever a new TopicListResult holds. The topics come from the
                // list passed to the constructor, not from the response.
                TopicListResult topicListResult = new TopicListResult();
                TopicListResult topicListResult2 = this.response;
                topicListResult.result = topicListResult2.result;
                topicListResult.page = topicListResult2.page;
                // A new ArrayList means later changes to the emitted list leave the captured one
                // intact, though the Topic objects themselves are shared.
                topicListResult.topics = new ArrayList(this.topics);
                emitter.onNext(topicListResult);
                emitter.onCompleted();
                return;
            default:
                Emitter emitter2 = (Emitter) obj;
                TopicListResult topicListResult3 = new TopicListResult();
                TopicListResult topicListResult4 = this.response;
                topicListResult3.result = topicListResult4.result;
                topicListResult3.page = topicListResult4.page;
                topicListResult3.topics = new ArrayList(this.topics);
                emitter2.onNext(topicListResult3);
                emitter2.onCompleted();
                return;
        }
    }
}
