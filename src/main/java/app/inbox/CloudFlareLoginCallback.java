/*
 * Handles the outcome of a forum login or sign-in started from the Cloudflare web activity. On
 * failure it only closes the progress dialog; on a successful login it records the new status,
 * announces the login and closes the activity.
 */
package app.inbox;

import com.syledor.tapatalkpro.net.CloudFlareWebActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ProgressDialogUtil;

public final class CloudFlareLoginCallback implements ForumLoginOrSignAction.ActionCallBack {

    public final CloudFlareWebActivity activity;

    public CloudFlareLoginCallback(CloudFlareWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void actionErrorBack(int resultReason, String errorMessage, String errorCode) {
        CloudFlareWebActivity activity = this.activity;
        // Dialog work is skipped once the activity is finishing.
        if (!activity.isFinishing()) {
            ProgressDialogUtil progressDialog = activity.progressDialog;
            if (progressDialog != null) {
                progressDialog.closeProgressDialog();
            }
        }
    }

    @Override
    public final void actionSuccessBack(ForumStatus cloudflareForumStatus) {
        CloudFlareWebActivity activity = this.activity;
        // A success report whose status is not logged in changes nothing, the dialog included.
        if (!activity.isFinishing() && cloudflareForumStatus.isLogin()) {
            activity.loginInProgress = true;
            ProgressDialogUtil progressDialog = activity.progressDialog;
            if (progressDialog != null) {
                progressDialog.closeProgressDialog();
            }
            activity.forumStatus = cloudflareForumStatus;
            // The factory is updated before the login event goes out, so the new status is already
            // stored when the event is posted with the forum id.
            ForumStatusFactory.getInstance().addOrUpdateForumStatus(activity.forumStatus);
            BaseEventBusUtil.postLoginEvent(activity.forumStatus.getId());
            activity.finish();
        }
    }
}
