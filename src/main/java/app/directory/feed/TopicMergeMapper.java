/*
 * Merges the recommended and latest topic results into one topics ViewItem, and maps single values
 * depending on mode. The two-argument call hides the item only when both requests fail. Otherwise
 * it lists recommended topics before latest ones and drops stored announcements that have no new
 * posts. In mode 1 the one-argument call keeps at most the first five topics. In every other mode
 * it parses a title string through BBcodeUtil into a PostBodyLazy with its images.
 */
package app.directory.feed;

import app.forum.request.TopicListResult;

import ads2.PostBodyLazy;
import ads2.ViewItem;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.postlib.model.BBcodeUtil;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Func1;
import rx.functions.Func2;

public final class TopicMergeMapper implements Func2<TopicListResult, TopicListResult, ViewItem>, Func1<Object, Object> {
    public final int mode;
    public final ForumFeedFragment presenter;

    public TopicMergeMapper(ForumFeedFragment presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    public ViewItem call(TopicListResult latestPostsResult, TopicListResult recommendTopicListResult) {
        ViewItem item = new ViewItem(11);

        // When only one request fails, the other's topics are still shown. For example, a failed
        // recommendation plus three latest topics gives a visible item holding those three. When
        // both fail, the reason and text come from the recommendation result.
        if (!recommendTopicListResult.result && !latestPostsResult.result) {
            item.visible = false;
            item.position = recommendTopicListResult.resultReason;
            item.label = recommendTopicListResult.resultTxt;
            return item;
        }

        List<Topic> list = new ArrayList<Topic>();
        // Recommended topics come first, then latest ones. Topics present in both results are both
        // added, because the loop below filters only announcements.
        if (recommendTopicListResult.result && CollectionUtil.notEmpty(recommendTopicListResult.topics)) {
            list.addAll(recommendTopicListResult.topics);
        }
        if (latestPostsResult.result && CollectionUtil.notEmpty(latestPostsResult.topics)) {
            list.addAll(latestPostsResult.topics);
        }

        // Skip announcement topics that have no new posts
        List<Topic> distinctList = new ArrayList<>();
        List<String> annTids = TkForumDaoCore.getAnnDao().getAnnIdsByFid(presenter.forumStatus.getForumId());
        for (Topic temp : list) {
            // A topic with new posts is kept even when its id is a stored announcement id for this
            // forum.
            if (!temp.getNewPost()) {
                if (annTids.contains(temp.getId())) {
                    continue;
                }
                distinctList.add(temp);
            } else {
                distinctList.add(temp);
            }
        }
        item.visible = true;
        item.data = distinctList;
        return item;
    }


    @Override
    public Object call(Object t) {

        switch (mode) {
            case 1: {

                List<Topic> topicList = (List<Topic>) t;
                List<Topic> topics = new ArrayList<Topic>();
                if (CollectionUtil.notEmpty(topicList)) {
                    // Example: eight topics become the first five, three stay as three, and a null
                    // or empty list still produces a ViewItem with an empty list.
                    if (topicList.size() <= 5) {
                        topics.addAll(topicList);
                    } else {
                        topics.addAll(topicList.subList(0, 5));
                    }
                }
                return new ViewItem(6,presenter.forumStatus.getId(),topics);

            }
            default: {
                PostBodyLazy postBodyLazy = new PostBodyLazy();
                // cardsMap is set up before BBcodeUtil.process runs, and the same body object is
                // passed into that call.
                postBodyLazy.cardsMap = new HashMap<>();
                String title = (String) t;
                postBodyLazy.title = title;
                // The list returned by process becomes the body's images. FollowStepMapper mode 1
                // later drops a body whose image list is empty.
                postBodyLazy.images = new BBcodeUtil(presenter.activity).process(title,presenter.forumStatus,presenter.forumStatus.isDefaultSmiles(),presenter.forumStatus.isSupportBBCode(),false,
                        0,postBodyLazy);

                return postBodyLazy;
            }
        }
    }
}
