/*
 * Passed by PmBoxFetchTask.run to signForum on the single-sign-on path; success stores the
 * returned forumStatus on the task, and an error clears loginOk so no messages are fetched.
 */
package pm;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;

public final class ForumLoginCallback implements ForumLoginOrSignAction.ActionCallBack {
    public final PmBoxFetchTask task;

    public ForumLoginCallback(PmBoxFetchTask task) {
        this.task = task;
    }

    @Override
    public final void actionErrorBack(int code, String message, String result) {
        this.task.loginOk = false;
    }

    @Override
    public final void actionSuccessBack(ForumStatus forumStatus) {
        this.task.forumStatus = forumStatus;
    }
}
