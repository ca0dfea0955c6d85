/*
 * Opens the private message composer for a user on a forum, first going through the forum login
 * flow when the session is not logged in. After a successful login it calls itself again with the
 * status the login returns, so the permission and conversation checks run on fresh data; a failed
 * login does nothing more. Users without message permission get a simple alert instead.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import app.feed.DialogClickHandler;
import app.login.ForumLoginFlow;

import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.localization.R;

public abstract class PmLauncher {

    public static void startPrivateMessage(Activity activity, ForumStatus forumStatus, UserBean user, Integer requestCode, Integer trackEventValue) {
        if (!forumStatus.isLogin()) {
            new ForumLoginFlow(activity).login(forumStatus, (success, status, errorMessage, errorCode, resend) -> {
                // Once logged in, the message screen opens as asked.
                if (success) {
                    startPrivateMessage(activity, status, user, requestCode, trackEventValue);
                }
            });
        } else if (forumStatus.isCanSendPm()) {
            Intent intent;
            // Both branches build the same intent except for the channel extra: 0 when the forum
            // supports conversations, 3 otherwise; the track value is added only when it is above
            // zero.
            if (forumStatus.isSupportConversation()) {
                Integer forumId = forumStatus.getId();
                intent = new Intent(activity, CreateMessageActivity.class);
                intent.putExtra("melvodex_forum_id", forumId);
                intent.putExtra("extra_user", user);
                intent.putExtra("extra_channel", 0);
                if (trackEventValue != null && trackEventValue > 0) {
                    intent.putExtra("trackevent_value", trackEventValue);
                }
                // The prepared intent and request code are handed to
                // CreateMessageActivity.maxAttachmentSize rather than started here.
                CreateMessageActivity.maxAttachmentSize(activity, forumId, intent, requestCode);
            } else {
                Integer statusForumId = forumStatus.getId();
                intent = new Intent(activity, CreateMessageActivity.class);
                intent.putExtra("melvodex_forum_id", statusForumId);
                intent.putExtra("extra_channel", 3);
                intent.putExtra("extra_user", user);
                if (trackEventValue != null && trackEventValue > 0) {
                    intent.putExtra("trackevent_value", trackEventValue);
                }
                CreateMessageActivity.maxAttachmentSize(activity, statusForumId, intent, requestCode);
            }
            // Request code 2 also closes the calling activity after the intent is handed off; null
            // or any other code keeps it open.
            if (requestCode != null && 2 == requestCode) {
                activity.finish();
            }
        } else {
            int resId = R.string.no_permission_pm;
            // No alert is built for an activity that is already finishing.
            if (!activity.isFinishing()) {
                String reason = activity.getString(resId);
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(reason);
                    builder.setPositiveButton(activity.getString(R.string.dlg_positive_button), new DialogClickHandler(28));
                    Dialog dialog = builder.create();
                    dialog.requestWindowFeature(1);
                    dialog.show();
                }
            }
        }
    }
}
