/*
 * Static helpers that turn a tapped feed item into navigation: opening a forum profile, a thread,
 * a blog or a forum, or building the item's more-actions or moderation dialog. openFeedItem and
 * showItemActions branch on the item's runtime class (Topic, BlogListItem, FollowForumViewModel)
 * and, for topics, on the feed type string to choose the thread open mode. Any other item class
 * opens nothing and shows no dialog. Feed card analytics are recorded only for items opened from
 * the feed that carry a feed type.
 */
package app.feed;

import android.app.Activity;
import android.os.Bundle;

import app.adapter.GalleryCallback;
import app.feed.model.FollowForumViewModel;
import app.forum.action.TopicModerator;
import app.thread.ForumOpenIntentBuilder;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxLogAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.TopicReplyInfoBean;
import com.melvodex.postlib.util.OpenThreadBuilder;

/**
 * Navigation actions triggered from feed cards — opening various item types and showing action dialogs.
 */
public abstract class FeedNavigator {

    public static void openForumProfile(Activity activity, String userName, String userId, String userIconUrl, MelvodexForum forum) {
        OpenForumProfileBuilder builder = new OpenForumProfileBuilder(activity, forum.getId());
        builder.setForumUserId(userId)
            .setForumUserName(userName)
            .setUserIconUrl(userIconUrl)
            .setNeedGetConfig(true);
        builder.create();
    }

    public static void openReplyThread(Activity activity, Topic topic, boolean fromFeed) {
        // The topic must have at least one reply; the first reply supplies the post id to jump to.
        TopicReplyInfoBean reply = topic.getReplyList().get(0);
        // The new Topic carries only the id, title, forum id and the reply's post id.
        Topic replyTopic = new Topic();
        replyTopic.setId(topic.getId());
        replyTopic.setTitle(topic.getTitle());
        replyTopic.setMelvodexForumId(topic.getMelvodexForumId());
        replyTopic.setPostId(reply.getPostId());
        // JUMP_TO_SPECIAL_POST goes with a post id and JUMP_TO_FIRST_POST without one.
        // openFeedItem pairs the modes the same way.
        OpenThreadAction.openThreadFromFeed(activity, replyTopic, "account", "feed",
            StringUtil.isEmpty(replyTopic.getPostId()) ? OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST : OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST, fromFeed);
    }

    public static void openFeedItem(Activity activity, Object item, boolean fromFeed) {
        MelvodexAjaxLogAction logAction = new MelvodexAjaxLogAction(activity);
        // Stays empty for items with no feed type, which keeps the tracking call at the end from
        // firing.
        String action = "";

        if (item instanceof Topic) {
            Topic topic = (Topic) item;
            action = topic.getFeedType();
            // A trending topic needs both last-reply content and a last-reply author for this
            // branch. Without them it falls through to the final else, which also opens with
            // JUMP_TO_FIRST_POST.
            if ("trending".equalsIgnoreCase(topic.getFeedType())
                    && !StringUtil.isEmpty(topic.getLastReplyShortContent())
                    && !StringUtil.isEmpty(topic.getLastReplyAuthorName())) {
                OpenThreadAction.openThreadFromFeed(activity, topic, "account", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST, fromFeed);
            } else if ("subscribe_topic".equalsIgnoreCase(topic.getFeedType()) && !StringUtil.isEmpty(topic.getPostId())) {
                OpenThreadAction.openThreadFromFeed(activity, topic, "account", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST, fromFeed);
            } else if ("follows_feed".equalsIgnoreCase(topic.getFeedType())) {
                // Each step is guarded, so an empty list, a null first reply or an empty post id
                // keeps the topic's own post id. The thread still opens with JUMP_TO_SPECIAL_POST.
                if (CollectionUtil.notEmpty(topic.getReplyList())
                        && topic.getReplyList().get(0) != null
                        && StringUtil.notEmpty(topic.getReplyList().get(0).getPostId())) {
                    topic.setPostId(topic.getReplyList().get(0).getPostId());
                }
                OpenThreadAction.openThreadFromFeed(activity, topic, "account", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST, fromFeed);
            } else {
                OpenThreadAction.openThreadFromFeed(activity, topic, "account", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST, fromFeed);
            }
        } else if (item instanceof BlogListItem) {
            BlogListItem blog = (BlogListItem) item;
            action = blog.getFeedType();
            // openBlog runs even without a forum; only the log request needs the forum id.
            MelvodexForum forum = blog.getMelvodexForum();
            blog.openBlog(activity, forum, fromFeed);
            if (forum != null) {
                logAction.logMelvodexLog(DirectoryUrlUtil.getFeedLogUrl(activity, forum.getId(), blog.getBlogId(), blog.getFeedType()));
            }
        } else if (item instanceof FollowForumViewModel) {
            FollowForumViewModel forumItem = (FollowForumViewModel) item;
            MelvodexForum forum = forumItem.melvodexForum;
            action = forumItem.feedType;
            // A missing forum returns early and also skips the tracking at the end; the feed type
            // check below is case-sensitive, unlike the topic branches.
            if (forum == null) return;
            if ("follows_forum_feed".equals(action)) {
                new ForumOpenIntentBuilder(activity, forum).start();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("shortcutURL", forum.getUrl());
                ForumOpenIntentBuilder builder = new ForumOpenIntentBuilder(activity, forum);
                builder.extras = bundle;
                builder.start();
            }
        }

        // Example: a Topic with feed type "trending" opened with fromFeed true records "trending"
        // with "Item"; the same topic with fromFeed false records nothing.
        if (!StringUtil.isEmpty(action) && fromFeed) {
            MelvodexTracker.getInstance().recordFeedCardTypeAndPosition(action, "Item");
        }
    }

    public static void showItemActions(Activity activity, Object item, GalleryCallback callback) {
        // Each call builds a new controller, fills it from the item and lets it show its own
        // dialog.
        FeedCardController moreController = new FeedCardController(activity);
        if (item instanceof FollowForumViewModel) {
            FollowForumViewModel forumItem = (FollowForumViewModel) item;
            moreController.feedItem = forumItem;
            moreController.adapter = callback;
            // The forum comes from the item unless the controller already has one; without a
            // forum, no dialog is shown.
            if (moreController.forum == null) {
                moreController.forum = forumItem.melvodexForum;
            }
            if (moreController.forum != null) {
                moreController.melvodexForumId = String.valueOf(moreController.forum.getId());
                moreController.auid = forumItem.auId;
                moreController.userId = moreController.forum.getUserId();
                moreController.feedType = forumItem.feedType;
                moreController.title = moreController.forum.getName();
                moreController.subtitle = forumItem.feedId;
                moreController.username = forumItem.ttUsername;
                moreController.showMoreDialog();
            }
        } else if (item instanceof BlogListItem) {
            BlogListItem blogItem = (BlogListItem) item;
            // Blog items without a forum are ignored.
            if (blogItem.getMelvodexForum() != null) {
                moreController.bindBlogItem(blogItem, callback);
            }
        } else if (item instanceof Topic) {
            Topic topicItem = (Topic) item;
            // Topics are always bound, with isForumFeedTopic passed as the flag.
            moreController.bindTopic(topicItem, callback, topicItem.isForumFeedTopic());
        }
    }

    public static void showForumCard(Activity activity, ForumStatus forumStatus, Topic topic, GalleryCallback callback) {
        TopicModerator topicModerator = new TopicModerator(activity, forumStatus);
        // Topics from the home unread or subscribe tabs get the unreadtab analytics tag; every
        // other topic gets the plain one.
        String analyticsTag = (topic.isHomeUnreadTab() || topic.isHomeSubscribeTab())
            ? "channel_forumnormalcard_unreadtab"
            : "channel_forumnormalcard";
        topic.isSubForumCard();
        topicModerator.createMergeDialog(callback, topic, analyticsTag).show();
    }
}
