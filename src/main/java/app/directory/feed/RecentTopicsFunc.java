/*
 * Turns a topic-list response into the feed's "most recent" card: a ViewItem of type 9 carrying
 * the forum's id and the localized heading, holding at most five topics wrapped as
 * TrendingTopicViewModel.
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

public final class RecentTopicsFunc implements Func1 {
    public final ForumFeedFragment fragment;

    public RecentTopicsFunc(ForumFeedFragment forumFeedFragment) {
        this.fragment = forumFeedFragment;
    }

    @Override
    public final Object call(Object obj) {
        TopicListResult topicListResult = (TopicListResult) obj;
        ViewItem viewItem = new ViewItem(9);
        viewItem.groupId = this.fragment.forumStatus.getId();
        viewItem.tag = this.fragment.getString(com.melvodex.localization.R.string.most_recent);
        // On failure the card is marked invisible and carries the failure instead of topics:
        // resultReason goes into position, resultTxt into label, and data is left unset.
        if (!topicListResult.result) {
            viewItem.visible = false;
            viewItem.position = topicListResult.resultReason;
            viewItem.label = topicListResult.resultTxt;
            return viewItem;
        }
        ArrayList arrayList = new ArrayList();
        boolean notEmpty = CollectionUtil.notEmpty(topicListResult.topics);
        if (notEmpty) {
            // Only the first five topics are kept, in order, so eight topics yield topics 0 to 4.
            // A null or empty list gives an empty data list, not a hidden card.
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
