/*
 * Forum action bound to an activity and a forum status; the subscribed-topic loader reads its
 * fields to build its engine.
 */
package app.forum.request;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumBaseAction;

import app.base.BaseActivity;

public final class TopicForumAction extends ForumBaseAction {

    public TopicForumAction(BaseActivity context, ForumStatus forumStatus) {
        super.init(context, forumStatus);
    }
}
