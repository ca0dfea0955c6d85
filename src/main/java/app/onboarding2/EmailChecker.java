/*
 * Posts an email to the email-existence endpoint, with the username only when it is non-empty, and
 * routes the reply through EmailCheckCallback to the given listener.
 */
package app.onboarding2;

import android.content.Context;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.StringUtil;

import java.util.HashMap;

public final class EmailChecker {

    public final Context context;
    public EmailCheckListener listener;

    public EmailChecker(Context context) {
        this.context = context;
    }

    public void check(String email, String username, EmailCheckListener listener) {
        // The listener goes on a shared field that the callback reads at reply time, so a newer
        // check redirects an older pending reply.
        this.listener = listener;
        HashMap<String, Object> map = PostParam.init(context)
                .putParam("email", email).build();
        if (!StringUtil.isEmpty(username)) {
            map.put("username", username);
        }
        new MelvodexAjaxAction(context).postJsonObjectAction("https://sso.app.example/api/user/check_email_exist", map, new EmailCheckCallback(this));
    }
}
