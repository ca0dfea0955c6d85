package app.compose;

import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.login.ForumLoginFlow;

import callback.UnaryCallback;

/**
 * Runs once a forum status has loaded for the row at groupPosition and childPosition.
 * childPosition may be -1.
 */
public final class LoginCheckCallback implements UnaryCallback {
    public final TKSelectForumToComposeTopicActivity activity;
    public final int groupPosition;
    public final int childPosition;

    public LoginCheckCallback(TKSelectForumToComposeTopicActivity tKSelectForumToComposeTopicActivity, int i, int i2) {
        this.activity = tKSelectForumToComposeTopicActivity;
        this.groupPosition = i;
        this.childPosition = i2;
    }

    @Override // callback.UnaryCallback
    public final Object invoke(Object obj) {
        ForumStatus forumStatus = (ForumStatus) obj;
        int i = TKSelectForumToComposeTopicActivity.DEFAULT_INT;
        boolean z = forumStatus.isLogin();
        TKSelectForumToComposeTopicActivity tKSelectForumToComposeTopicActivity = this.activity;
        int i2 = this.groupPosition;
        int i3 = this.childPosition;
        // Guests must log in first unless the forum lets them start topics.
        if (z || forumStatus.isEnableGuestNewTopic()) {
            tKSelectForumToComposeTopicActivity.onChildClick(forumStatus, i2, i3);
        } else {
            // Progress is hidden because the login flow, not a load, comes next.
            tKSelectForumToComposeTopicActivity.hideProgress();
            // The same positions go to the login callback so the choice can carry on after login.
            TKSelectForumToComposeTopicActivity activity = tKSelectForumToComposeTopicActivity;
            new ForumLoginFlow(activity).login(forumStatus, (success, status, errorMessage, errorCode, resend) -> {
                if (success) {
                    activity.onChildClick(status, i2, i3);
                } else {
                    ToastUtil.showToastForLong(activity, StringUtil.isEmpty(errorMessage) ? activity.getString(R.string.network_error) : errorMessage);
                }
            });
        }
        return kotlin.Unit.INSTANCE;
    }
}
