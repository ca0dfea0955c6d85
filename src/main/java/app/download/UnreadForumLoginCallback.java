package app.download;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumConfigHelper;

/**
 * On a config error only the progress dialog is closed. On success the thread is opened at its
 * first unread post using the loaded status.
 */
public final class UnreadForumLoginCallback implements ForumConfigHelper.ActionCallBack {
    public final TopicActionHandler owner;

    public UnreadForumLoginCallback(TopicActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void getConfigErrorBack(int code, String s) {
        this.owner.progressDialog.dismiss();
    }

    @Override
    public final void getConfigSuccessBack(ForumStatus status) {
        this.owner.loadThreadByUnread(status);
    }
}
