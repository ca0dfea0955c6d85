/*
 * Sends a password request for the current forum from a dialog's text input. Mode 0 calls
 * forget_password, and any other mode calls update_password. Both build the same three parameters:
 * the trimmed input as bytes, the Melvodex ID token, and an MD5 of the forum ID, auid and email
 * joined by pipes. Both pass these to the host's engine and then show progress on the host
 * activity, which must be a ForumLoginActivity or the cast fails.
 */
package app.login;

import android.content.DialogInterface;
import android.widget.EditText;

import app.download.ActivityTransitions;

import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.KeyBoardUtils;

import java.util.ArrayList;

public final class PasswordDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final RegisterContext host;
    public final EditText input;

    public PasswordDialogClickListener(RegisterContext host, EditText input, int mode) {
        this.mode = mode;
        this.host = host;
        this.input = input;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                EditText editText = this.input;
                boolean hasInput = ActivityTransitions.hasText(editText);
                RegisterContext registerContext = this.host;
                // Empty input in mode 0 goes to onInvalidInput and sends no request.
                if (!hasInput) {
                    registerContext.onInvalidInput();
                    return;
                }
                String lowerCase = com.facebook.CommonUtil.trimmedText(editText);
                // The keyboard is hidden before the request goes out and the progress indicator
                // appears.
                KeyBoardUtils.hideSoftKeyb(registerContext.activity, editText);
                MelvodexId melvodexIdInstance = MelvodexId.getInstance();
                ArrayList paramList = new ArrayList();
                // getBytes uses the platform default charset, so the bytes sent for non-ASCII
                // input depend on that charset.
                paramList.add(lowerCase.getBytes());
                paramList.add(melvodexIdInstance.getToken());
                paramList.add(CryptoUtil.getMD5(registerContext.forumStatus.getForumId() + "|" + melvodexIdInstance.getAuid() + "|" + melvodexIdInstance.getMelvodexIdEmail()));
                registerContext.engine.call("forget_password", paramList);
                ((ForumLoginActivity) registerContext.activity).showProgress(new String[0]);
                return;
            default:
                EditText passwordInput = this.input;
                // Unlike mode 0, empty input here is silently ignored. There is no invalid-input
                // callback, no request and no progress indicator.
                if (ActivityTransitions.hasText(passwordInput)) {
                    MelvodexId melvodexId = MelvodexId.getInstance();
                    String password = com.facebook.CommonUtil.trimmedText(passwordInput);
                    ArrayList params = new ArrayList();
                    params.add(password.getBytes());
                    params.add(melvodexId.getToken());
                    RegisterContext host = this.host;
                    params.add(CryptoUtil.getMD5(host.forumStatus.getForumId() + "|" + melvodexId.getAuid() + "|" + melvodexId.getMelvodexIdEmail()));
                    host.engine.call("update_password", params);
                    ((ForumLoginActivity) host.activity).showProgress(new String[0]);
                    return;
                }
                return;
        }
    }
}
