/*
 * Receives the outcome of a forum login or sign action and always reports it to the
 * LoginResultListener before doing any screen work. On success, when openActivity is set and an
 * activity exists, only its progress is dismissed; otherwise the flow's onLoginSuccess runs with
 * the pendingUrl flag. On failure, only error code 98 does more: inside ForumLoginActivity it
 * posts a user_inactive event with the forum id and finishes the activity, and anywhere else it
 * shows the user-inactive dialog.
 */
package app.login;

import android.app.Activity;

import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;

public final class LoginCallback implements ForumLoginOrSignAction.ActionCallBack {
    public final ForumLoginFlow loginHelper;
    public final LoginResultListener listener;
    public final LoginOptions options;
    public final ForumStatus forumStatus;

    public LoginCallback(ForumLoginFlow loginHelper, LoginResultListener listener, LoginOptions options, ForumStatus forumStatus) {
        this.loginHelper = loginHelper;
        this.listener=listener;
        this.options=options;
        this.forumStatus = forumStatus;
    }

    @Override
    public void actionSuccessBack(ForumStatus localForum) {
        listener.onLoginResult(true, localForum, null, null, false);
        // With openActivity set but no activity, control falls through to onLoginSuccess.
        if(options.openActivity) {
            if (loginHelper.activity != null) {
                ((ForumLoginActivity) loginHelper.activity).dismissProgress();
                return;
            }
        }
        loginHelper.onLoginSuccess(localForum, options.pendingUrl);
    }

    @Override
    public void actionErrorBack(final int action, String errorMessage, String errorCode) {
        // The last flag is true only when the failed action is 4097.
        listener.onLoginResult(false, null, errorMessage, errorCode, action == 4097);
        // Every other error code is only reported to the listener above.
        if ("98".equals(errorCode)) {
            Activity activity = loginHelper.activity;
            if (activity instanceof ForumLoginActivity) {
                // The id comes from the forumStatus given at construction, not from the failed
                // call.
                Integer forumId = forumStatus.getId();
                EventBusItem item = new EventBusItem("com.syledor.tapatalkpro.activity|user_inactive");
                item.put("forumid", forumId);
                BaseEventBusUtil.post(item);
                loginHelper.activity.finish();
            } else
                ForumLoginFlow.createUserInactiveDialog(activity).show();
        }
    }
}
