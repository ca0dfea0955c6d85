/*
 * Bridges a forum-config lookup to TopicActionHandler.loadThreadByUnread: a successful lookup
 * passes on the returned forum status, while errors are ignored and give no feedback.
 */
package app.download;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumConfigHelper;

public final class ForumConfigSuccessCallback implements
        ForumConfigHelper.ActionCallBack {
    public final TopicActionHandler presenter;

    public ForumConfigSuccessCallback(TopicActionHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void getConfigErrorBack(int i, String s) {}

    @Override
    public final void getConfigSuccessBack(ForumStatus forumStatus) {
        this.presenter.loadThreadByUnread(forumStatus);
    }
}
