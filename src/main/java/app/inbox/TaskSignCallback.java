/*
 * Writes the outcome of a sign-in started by MessageSyncTask back into it: success replaces its
 * forumStatus, and an error clears ready so the message fetch is skipped.
 */
package app.inbox;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;

public final class TaskSignCallback implements ForumLoginOrSignAction.ActionCallBack {

    public final MessageSyncTask task;

    public TaskSignCallback(MessageSyncTask messageSyncTask) {
        this.task = messageSyncTask;
    }

    @Override
    public final void actionErrorBack(int resultReason, String errorMessage, String errorCode) {
        this.task.ready = false;
    }

    @Override
    public final void actionSuccessBack(ForumStatus forumStatus) {
        this.task.forumStatus = forumStatus;
    }
}
