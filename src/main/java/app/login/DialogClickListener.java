/*
 * Handles a button in a dialog shown while finishing login. Type 0 finishes the login and stores a
 * permanent preference flag, has_disabled_bind_tid_function. Any other type only finishes the
 * login.
 */
package app.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.melvodex.base.cache.pref.Prefs;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final RegisterContext host;

    public DialogClickListener(RegisterContext host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                RegisterContext registerContext = this.host;
                Activity activity = registerContext.activity;
                // If the activity is null or finishing, type 0 does nothing at all, so neither the
                // login finish nor the preference write runs.
                if (activity != null && !activity.isFinishing()) {
                    RegisterContext.finishLogin(registerContext);
                    Prefs.getPermanet(registerContext.activity).edit().putBoolean("has_disabled_bind_tid_function", true).apply();
                    return;
                }
                return;
            default:
                RegisterContext.finishLogin(this.host);
                return;
        }
    }
}
