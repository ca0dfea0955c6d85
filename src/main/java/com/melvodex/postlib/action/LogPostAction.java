/*
 * Reports a new post or a reply to a logging URL. The ForumStatus overloads pull forum, topic,
 * post and user fields and encode the user name with StringUtil.encodeUTF8. They then funnel into
 * the full logPost overload, which builds the URL with DirectoryUrlUtil.getLogPostUrl and hands it
 * to BaseGetAction.doAction. Nothing is returned to the caller.
 */
package com.melvodex.postlib.action;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.Topic;

public class LogPostAction {
    private Context mContext;

    public LogPostAction(Context mContext) {
        // The context is stored as given, so whatever object is passed stays referenced for this
        // action's lifetime.
        this.mContext = mContext;
    }

    /**
     * Does nothing if forumStatus or topic is null. forumStatus.melvodexForum must be non-null.
     */
    public void logPost(ForumStatus forumStatus, Topic topic, String title,boolean isNewPost) {
        if (forumStatus != null && topic != null) {
            // Only the user name is encoded here; both titles reach the URL builder unchanged, and
            // topic.getPostId() is passed as the parent id.
            logPost(forumStatus.getForumId(), topic.getId(), topic.getPostId(),
                    forumStatus.melvodexForum.getUserId(),
                    StringUtil.encodeUTF8(forumStatus.melvodexForum.getUserNameOrDisplayName()), topic.getTitle(),
                    title,isNewPost);
        }
    }

    /**
     * Same null guard and field mapping as logPost, but the post is always logged with isNewPost
     * false.
     */
    public void logReplyPost(ForumStatus forumStatus, Topic topic, String title) {
        if (forumStatus != null && topic != null) {
            logReplyPost(forumStatus.getForumId(), topic.getId(), topic.getPostId(),
                    forumStatus.melvodexForum.getUserId(),
                    StringUtil.encodeUTF8(forumStatus.melvodexForum.getUserNameOrDisplayName()), topic.getTitle(),
                    title);
        }
    }

    private void logPost(String forumId, String topicId, String parentId, String userId, String userName,
                        String topicTitle, String postTitle,boolean isNewPost) {
        // Short form: the reply count is 0 and all four related-topic fields are empty strings.
        logPost(isNewPost,forumId, topicId, parentId, userId, userName, topicTitle, 0, "", "", "", "", postTitle);
    }

    public void logReplyPost(String forumId, String topicId, String parentId, String userId, String userName,
                             String topicTitle, String postTitle) {
        logPost(false,forumId, topicId, parentId, userId, userName, topicTitle, 0, "", "", "", "", postTitle);
    }

    public void logPost(boolean isNewPost, String forumId, String topicId, String parentId, String userId, String userName,
                        String topicTitle, int replyPostCount, String relatedTopicIdFirst,
                        String relatedPostTitleFirst, String relatedTopicIdSecond, String relatedPostTitleSecond,
                        String postTitle) {
        // Arguments go to the URL builder in this order; replyPostCount and the related topic ids
        // and titles carry other than 0 and empty values only when a caller uses this overload
        // directly.
        String url = DirectoryUrlUtil.getLogPostUrl(mContext,isNewPost,forumId, topicId, parentId, userId, userName,
                topicTitle, replyPostCount, relatedTopicIdFirst, relatedPostTitleFirst, relatedTopicIdSecond,
                relatedPostTitleSecond, postTitle);
        BaseGetAction.doAction(mContext, url);
    }

}
