package app.login;

import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;

import rx.functions.Action1;

/**
 * The login flow's own result listener for the logins it starts itself (kind 0 the prefetched
 * account, 1 rejoining a left forum, 2 the forced Melvodex ID username): it ends the progress,
 * shows a failure's message (an inactive account, code "98", gets its own dialog from
 * LoginCallback) and passes the result on to the flow's listener, a failure with the flow's
 * forum status (LoginCallback gives none; the forum home's listeners keep what they get). As a
 * doOnNext step it keeps the prefetched account info on the flow.
 */
public final class LoginResultHandler implements LoginResultListener, Action1<Object> {
    public final ForumLoginFlow flow;
    public final int kind;

    public LoginResultHandler(ForumLoginFlow flow, int kind) {
        this.flow = flow;
        this.kind = kind;
    }

    @Override
    public void onLoginResult(boolean success, ForumStatus status, String errorMessage, String errorCode,
                              boolean needsVerificationResend) {
        flow.dismissProgress();
        if (!success && !StringUtil.isEmpty(errorMessage) && !"98".equals(errorCode)) {
            ToastUtil.showToastForLong(flow.activity, errorMessage);
        }
        if (flow.resultListener != null) {
            flow.resultListener.onLoginResult(success, success ? status : flow.forumStatus, errorMessage, errorCode, needsVerificationResend);
        }
    }

    @Override
    public void call(Object prefetchInfo) {
        flow.prefetchInfo = (PrefetchAccountInfo) prefetchInfo;
    }
}
