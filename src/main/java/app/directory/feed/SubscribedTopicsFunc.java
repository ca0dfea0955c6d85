/*
 * Builds the "subscribed discussions" card from a topic-list response: a ViewItem of type 8 with
 * the forum's id and localized heading. It lists up to five topics as TrendingTopicViewModel, or
 * is hidden when the request failed.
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

public final class SubscribedTopicsFunc implements Func1 {
    public final ForumFeedFragment fragment;

    public SubscribedTopicsFunc(ForumFeedFragment forumFeedFragment) {
        this.fragment = forumFeedFragment;
    }

    @Override
    public final Object call(Object obj) {
        TopicListResult topicListResult = (TopicListResult) obj;
        ViewItem viewItem = new ViewItem(8);
        viewItem.groupId = this.fragment.forumStatus.getId();
        viewItem.tag = this.fragment.getString(com.melvodex.localization.R.string.subscribed_discussions);
        // A failed request returns early with visible false, resultReason stored in position and
        // resultTxt in label, and no data list.
        if (!topicListResult.result) {
            viewItem.visible = false;
            viewItem.position = topicListResult.resultReason;
            viewItem.label = topicListResult.resultTxt;
            return viewItem;
        }
        ArrayList arrayList = new ArrayList();
        boolean notEmpty = CollectionUtil.notEmpty(topicListResult.topics);
        if (notEmpty) {
            // The cap is five: six topics keep the first five, and three keep all three. With no
            // topics the card still gets an empty list, and visible is left as the constructor set
            // it.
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
