package app.login;

import com.melvodex.base.forum.ForumStatus;

/**
 * One callback for a login's outcome: success flag, forum, error message and code, plus a flag.
 */
public interface LoginResultListener {

    void onLoginResult(boolean success, ForumStatus status, String errorMessage, String errorCode, boolean needsVerificationResend);
}
