/*
 * Receives the response of a silent join request and runs it through SignInHelper.handleSignResult
 * as a SILENT_SIGNUP action. The listener is then called with the success flag and the same
 * response object.
 */
package handler;

import com.melvodex.base.config.TIDSignActionType;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.MelvodexInternalLog;

import account.signin.SignInHelper;
import account.signin.SignInResultListener;

/**
 * Result of a silent (anonymous) join: saves the session like any other sign-up and tells the
 * listener whether it worked.
 */
public final class SilentJoinResponseCallback {
    public final SignInHelper helper;
    public final int kind;
    public final SignInResultListener listener;
    public final boolean retry;

    public SilentJoinResponseCallback(SignInHelper helper, int kind, SignInResultListener listener, boolean retry) {
        this.helper = helper;
        this.kind = kind;
        this.listener = listener;
        this.retry = retry;
    }

    public void onResponse(MelvodexResponse result) {
        MelvodexInternalLog.d("track_account", "Helper - StartSilentJoin - Callback");
        // This runs before the listener is called, so the listener only hears of the result after
        // the helper has finished with it.
        boolean success = SignInHelper.handleSignResult(helper, result, TIDSignActionType.SILENT_SIGNUP);
        listener.onSignInResult(success, result);
    }
}
