/*
 * Builds the "unread discussions" card: a ViewItem of type 7 carrying the forum's id and localized
 * heading. It holds the first five topics of a successful response as TrendingTopicViewModel, or
 * is hidden with the failure details.
 */
package app.directory.feed;

import ads2.ViewItem;
import app.forum.request.TopicListResult;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.model.Topic;

import app.feed.model.TrendingTopicViewModel;

import java.util.ArrayList;
import java.util.Iterator;

import rx.functions.Func1;

public final class UnreadTopicsFunc implements Func1 {
    public final ForumFeedFragment fragment;

    public UnreadTopicsFunc(ForumFeedFragment forumFeedFragment) {
        this.fragment = forumFeedFragment;
    }

    @Override
    public final Object call(Object obj) {
        TopicListResult topicListResult = (TopicListResult) obj;
        ViewItem viewItem = new ViewItem(7);
        viewItem.tag = this.fragment.getString(com.melvodex.localization.R.string.unread_discussions);
        viewItem.groupId = this.fragment.forumStatus.getId();
        // On failure, visibility is turned off and the response's reason and text are copied into
        // position and label; data is never set on this path.
        if (!topicListResult.result) {
            viewItem.visible = false;
            viewItem.position = topicListResult.resultReason;
            viewItem.label = topicListResult.resultTxt;
            return viewItem;
        }
        ArrayList arrayList = new ArrayList();
        boolean notEmpty = CollectionUtil.notEmpty(topicListResult.topics);
        if (notEmpty) {
            // A size of five or less copies every topic; above five, subList(0, 5) keeps the first
            // five, so twelve topics give five entries. An empty or null topic list still yields
            // an empty data list.
            if (topicListResult.topics.size() <= 5) {
                Iterator it = topicListResult.topics.iterator();
                while (it.hasNext()) {
                    arrayList.add(new TrendingTopicViewModel((Topic) it.next(), 0));
                }
            } else {
                Iterator topicIterator = topicListResult.topics.subList(0, 5).iterator();
                while (topicIterator.hasNext()) {
                    arrayList.add(new TrendingTopicViewModel((Topic) topicIterator.next(), 0));
                }
            }
        }
        viewItem.data = arrayList;
        return viewItem;
    }
}
