/*
 * Routes a feed card click to the screen or action that matches its CardActionName. Each case
 * first checks the runtime type of cardData and does nothing when it does not match. Action names
 * with no case fall through the switch without effect. Gallery clicks look up the owning forum in
 * the adapter and pass it to openGalleryTopic, which builds a Topic from the gallery ids and opens
 * it at that post.
 */
package app.directory.feed;

import app.base.BaseActivity;
import app.feed.ActionCallback;
import app.feed.FeedCardAdapter;
import app.feed.model.TrendingTopicViewModel;
import app.thread.ForumOpenIntentBuilder;
import app.download.ForumFollowPresenter;

import android.app.Activity;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;
import com.syledor.tapatalkpro.directory.search.CategoryHorizontalActivity;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

public abstract class CardActionHandler {

    /**
     * A null cardActionName throws NullPointerException at the enum switch, before any type check
     * runs.
     */
    public static void handleCardAction(CardActionName cardActionName, Object cardData, BaseActivity activity, FeedCardAdapter adapter) {
        Topic topic;
        switch (cardActionName) {
            case FeedRecommendCategoryCard_ItemClickAction: {
                if (cardData instanceof InterestTagBean) {
                    CategoryHorizontalActivity.start(activity, (InterestTagBean) cardData);
                }
                break;
            }
            case TrendingCard_Feed_Recommend_Forum_NestedItem_Click: {
                if (cardData instanceof MelvodexForum) {
                    MelvodexForum subscribingForum = (MelvodexForum) cardData;
                    // This sets the channel on the caller's forum object itself before the open
                    // intent is built from it.
                    subscribingForum.setChannel("recommend");
                    new ForumOpenIntentBuilder(activity, subscribingForum).start();
                }
                break;
            }
            case TrendingCard_Topic_NestedItem_Click: {
                // Both the trending view-model wrapper and a bare Topic are accepted; any other
                // data leaves topic null, so no thread is opened.
                if (cardData instanceof TrendingTopicViewModel) {
                    topic = ((TrendingTopicViewModel) cardData).topic;
                } else if (cardData instanceof Topic) {
                    topic = (Topic) cardData;
                } else {
                    topic = null;
                }
                if (topic != null) {
                    OpenThreadAction.openThreadFromTK(activity,  topic, "account", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST);
                }
                break;
            }
            case TrendingCard_Blog_NestedItem_Click: {
                BlogListItem blogItem = null;
                if (cardData instanceof TrendingTopicViewModel) {
                    blogItem = ((TrendingTopicViewModel) cardData).blogItem;
                } else if (cardData instanceof BlogListItem) {
                    blogItem = (BlogListItem) cardData;
                }
                if (blogItem != null) {
                    // The forum attached to the blog item is preferred; only when it is absent is
                    // the account looked up by forum id. If both are null, the blog is not opened.
                    MelvodexForum blogForum = blogItem.getMelvodexForum() == null
                            ? TkAccountManager.getInstance().getAccountById(blogItem.getMelvodexForumId())
                            : blogItem.getMelvodexForum();
                    if (blogForum != null) {
                        blogItem.openBlog(activity, blogForum, true);
                    }
                }
                break;
            }
            case TrendingCard_Feed_ForumFeed_Gallery_NestedItem_Click: {
                if (cardData instanceof FeedGalleryVM) {
                    FeedGalleryVM galleryData = (FeedGalleryVM) cardData;
                    // The adapter is searched by the forum id as a String. A null result is passed
                    // on, and openGalleryTopic then does nothing.
                    MelvodexForum forum = adapter.findForum(String.valueOf(galleryData.getMelvodexForumId()));
                    openGalleryTopic(galleryData, activity, forum);
                }
                break;
            }

            case TrendingCard_Feed_Recommend_Forum_NestedButton_Click: {
                if (cardData instanceof MelvodexForum) {
                    MelvodexForum forum = (MelvodexForum) cardData;
                    forum.setChannel("recommend");
                    // Like the nested item click, this tags the forum with the "recommend" channel
                    // before its follow state is checked and the result is subscribed.
                    new ForumFollowPresenter(activity).checkFollowState(forum).subscribe(new ActionCallback(2));
                }
                break;
            }
        }
    }


    /**
     * The type and forum checks are repeated here because this public method also accepts untyped
     * data from other callers. A wrong type or a null forum makes it a no-op.
     */
    public static void openGalleryTopic(Object cardData, Activity activity, MelvodexForum forum) {
        if (cardData instanceof FeedGalleryVM && forum != null) {
            FeedGalleryVM galleryData = (FeedGalleryVM) cardData;
            Topic topic = new Topic();
            topic.setMelvodexForumId(forum.getId().toString());
            topic.setId(galleryData.getTopicId());
            topic.setPostId(galleryData.getPostId());
            // The jump-to-special-post mode relies on the post id set just above to pick the
            // target post.
            new OpenThreadBuilder(activity, forum.getId(), OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST).setTopic(topic).create();
        }
    }

}
