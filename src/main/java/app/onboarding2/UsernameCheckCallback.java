/*
 * Turns a username-existence reply into one call on the listener currently stored in the
 * UsernameChecker.
 */
package app.onboarding2;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;

public final class UsernameCheckCallback extends MelvodexAjaxAction.ActionCallBack {

    public final UsernameChecker checker;

    public UsernameCheckCallback(UsernameChecker checker) {
        this.checker = checker;
    }

    @Override
    public void actionCallBack(Object result) {
        MelvodexResponse response = MelvodexResponse.responseParser(result);
        if (response == null) {
            checker.listener.onResult(false, "");
        } else {
            // Error code 1124 is reported as an error with a fixed English message, whatever the
            // status.
            if (response.getErrCode()==1124) {
                checker.listener.onResult(true, "Username is already in use.");
                return;
            }
            // Otherwise hasError is the negated status and the message is the error detail from
            // the reply.
            checker.listener.onResult(!response.isStatus(), response.getErrDetail());
        }
    }

}
