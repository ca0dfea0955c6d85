/*
 * Turns the reply of an email-existence request into one call on the listener currently stored in
 * the EmailChecker. A reply that cannot be parsed is reported with a null hasError, the localized
 * network error text and an empty new username.
 */
package app.onboarding2;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.localization.R;

public final class EmailCheckCallback extends MelvodexAjaxAction.ActionCallBack {

    public final EmailChecker checker;

    public EmailCheckCallback(EmailChecker checker) {
        this.checker = checker;
    }

    @Override
    public void actionCallBack(Object result) {
        MelvodexResponse response = MelvodexResponse.responseParser(result);
        if (response == null) {
            checker.listener.onResult(null, false, checker.context.getString(R.string.network_error), "");
        } else {
            JSONUtil jsonUtil = new JSONUtil(response.getData());

            // hasError is the negated response status, and the exists flag and suggested username
            // are read from the data object.
            checker.listener.onResult(!response.isStatus(), jsonUtil.optBoolean("username_exists"),response.getDescription(), jsonUtil.optString("available_username"));
        }
    }

}
