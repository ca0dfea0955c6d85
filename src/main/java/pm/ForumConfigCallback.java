/*
 * Receives the forum-config result for PmBoxFetchTask.run: success replaces the task's
 * forumStatus, while an error clears needLogin so run skips both login and the message fetch.
 */
package pm;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumConfigHelper;

public final class ForumConfigCallback implements ForumConfigHelper.ActionCallBack {
    public final PmBoxFetchTask task;

    public ForumConfigCallback(PmBoxFetchTask task) {
        this.task = task;
    }

    @Override
    public final void getConfigErrorBack(int code, String message) {
        this.task.needLogin = false;
    }

    @Override
    public final void getConfigSuccessBack(ForumStatus forumStatus) {
        this.task.forumStatus = forumStatus;
    }
}
