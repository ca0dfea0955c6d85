/*
 * Receives the ForumStatus fetched after a row in the forum-selection list is tapped, and either
 * opens that row or runs the login flow first. The group and child indices captured at
 * construction are passed to onChildClick on either path, so a successful login still opens the
 * row that was tapped.
 */
package app.compose;

import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.login.ForumLoginFlow;

import callback.UnaryCallback;

public final class LoginCheckCallback implements UnaryCallback {
    public final TKSelectForumToComposeTopicActivity activity;
    public final int groupPosition;
    public final int childPosition;

    public LoginCheckCallback(TKSelectForumToComposeTopicActivity tKSelectForumToComposeTopicActivity, int groupPosition, int childPosition) {
        this.activity = tKSelectForumToComposeTopicActivity;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override // callback.UnaryCallback
    public final Object invoke(Object obj) {
        ForumStatus forumStatus = (ForumStatus) obj;
        int i = TKSelectForumToComposeTopicActivity.DEFAULT_INT;
        boolean isLogin = forumStatus.isLogin();
        TKSelectForumToComposeTopicActivity tKSelectForumToComposeTopicActivity = this.activity;
        int groupPosition = this.groupPosition;
        int childPosition = this.childPosition;
        // Guests must log in first unless the forum lets them start topics.
        if (isLogin || forumStatus.isEnableGuestNewTopic()) {
            // childPosition can be -1 when a lite-mode group row was tapped.
            tKSelectForumToComposeTopicActivity.onChildClick(forumStatus, groupPosition, childPosition);
        } else {
            // The tap's progress indicator is hidden before the login flow takes over.
            tKSelectForumToComposeTopicActivity.hideProgress();
            TKSelectForumToComposeTopicActivity activity = tKSelectForumToComposeTopicActivity;
            new ForumLoginFlow(activity).login(forumStatus, (success, status, errorMessage, errorCode, resend) -> {
                if (success) {
                    // After login, the row is opened with the status returned by the flow, not the
                    // one received by invoke.
                    activity.onChildClick(status, groupPosition, childPosition);
                } else {
                    // When StringUtil treats errorMessage as empty, the generic network error text
                    // is shown instead.
                    ToastUtil.showToastForLong(activity, StringUtil.isEmpty(errorMessage) ? activity.getString(R.string.network_error) : errorMessage);
                }
            });
        }
        return kotlin.Unit.INSTANCE;
    }
}
