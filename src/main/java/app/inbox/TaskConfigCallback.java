/*
 * Writes the outcome of the forum config request back into a MessageSyncTask: a success replaces
 * its forumStatus, and an error clears loginAllowed so the task skips login and fetch.
 */
package app.inbox;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumConfigHelper;

public final class TaskConfigCallback implements ForumConfigHelper.ActionCallBack {

    public final MessageSyncTask task;

    public TaskConfigCallback(MessageSyncTask messageSyncTask) {
        this.task = messageSyncTask;
    }

    @Override
    public final void getConfigErrorBack(int i, String str) {
        this.task.loginAllowed = false;
    }

    @Override
    public final void getConfigSuccessBack(ForumStatus forumStatus) {
        this.task.forumStatus = forumStatus;
    }
}
