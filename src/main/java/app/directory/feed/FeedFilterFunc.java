/*
 * Post-processes feed responses inside RxJava chains, with variant choosing the input type.
 * Variant 0 takes a topic-list result and returns an Observable. It passes the result through
 * unchanged when the request failed, there are no topics, the fragment has no forum status or
 * photos are off. Otherwise it returns a stream built by TopicListEmitter that emits a copy. Any
 * other variant turns a private-message result into a ViewItem of type 12 for the fragment's
 * forum, holding up to five messages.
 */
package app.directory.feed;

import ads2.ViewItem;
import app.forum.PmListResult;
import app.forum.request.TopicListResult;

import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

public final class FeedFilterFunc implements Func1 {
    public final int variant;
    public final ForumFeedFragment fragment;

    public FeedFilterFunc(ForumFeedFragment forumFeedFragment, int i) {
        this.variant = i;
        this.fragment = forumFeedFragment;
    }

    @Override
    public final Object call(Object obj) {
        switch (this.variant) {
            case 0:
                TopicListResult topicListResult = (TopicListResult) obj;
                ArrayList topics = topicListResult.topics;
                // A failed result skips every other check and passes straight through.
                if (!topicListResult.result) {
                    return Observable.just(topicListResult);
                }
                if (!CollectionUtil.isEmpty(topics) && this.fragment.forumStatus != null) {
                    if (!AppUtils.isShowPhoto(this.fragment.activity)) {
                        return Observable.just(topicListResult);
                    }
                    ArrayList arrayList = new ArrayList();
                    Iterator it = topics.iterator();
                    while (it.hasNext()) {
                        arrayList.add(((Topic) it.next()).getId());
                    }
                    // BUFFER backpressure holds the single copied result for the subscriber; the
                    // copy carries only result, page and the topics.
                    return Observable.create(new TopicListEmitter(topicListResult, topics, 0), Emitter.BackpressureMode.BUFFER);
                }
                return Observable.just(topicListResult);
            default:
                PmListResult pmListResult = (PmListResult) obj;
                ArrayList messages = new ArrayList();
                // Messages stay empty unless the request succeeded and returned at least one
                // message; only the first message's age is checked.
                if (pmListResult.success && CollectionUtil.notEmpty(pmListResult.messages)) {
                    PrivateMessage privateMessage = (PrivateMessage) pmListResult.messages.get(0);
                    try {
                        // only show messages when the newest one is less than 90 days old
                        if (System.currentTimeMillis() - (privateMessage.getTimeStamp() * 1000L) < 7776000000L) {
                            // The timestamp is in seconds, hence the * 1000L. For example, a first
                            // message 100 days old gives 8,640,000,000 ms, which is above the
                            // limit, so nothing is shown. At most five messages are kept: seven
                            // messages yield the first five.
                            if (pmListResult.messages.size() <= 5) {
                                messages.addAll(pmListResult.messages);
                            } else {
                                messages.addAll(pmListResult.messages.subList(0, 5));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return new ViewItem(12, this.fragment.forumStatus.getId().intValue(), messages);
        }
    }
}
