/*
 * Posts a username to the username-existence endpoint; the reply reaches the listener through
 * UsernameCheckCallback.
 */
package app.onboarding2;

import android.content.Context;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;

import java.util.HashMap;

public final class UsernameChecker {

    public final Context context;
    public UsernameCheckListener listener;

    public UsernameChecker(Context context) {
        this.context = context;
    }

    public void check(String username, UsernameCheckListener listener) {
        // The listener goes on a shared field read at reply time, so a newer check redirects an
        // older pending reply.
        this.listener = listener;
        HashMap<String, Object> map = PostParam.init(context)
                .putParam("username", username).build();
        new MelvodexAjaxAction(context).postJsonObjectAction("https://sso.app.example/api/user/check_username_exist", map, new UsernameCheckCallback(this));
    }
}
