/*
 * Handles taps in the login dialogs run by ForumLoginFlow, with the mode given at construction
 * choosing how a tap is read. Mode 0 maps a row to opening the login page or registering. Mode 1
 * picks a target from loginMode and the forum's SSO settings. Any other mode prefers a configured
 * login web page and otherwise logs in with the prefetched account info, showing progress first.
 */
package app.login;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.melvodex.base.util.StringUtil;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ForumLoginFlow loginHelper;

    public LoginDialogClickListener(ForumLoginFlow loginHelper, int mode) {
        this.mode = mode;
        this.loginHelper = loginHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                // A non-empty extra option occupies the first row and shifts the others down.
                int option = which - (!StringUtil.isEmpty(loginHelper.username) ? 1 : 0);
                // Example with a username set: row 1 gives option 0 and opens the login page, row
                // 2 gives 1 and registers, and row 0 gives -1, which does nothing.
                if (option != 0) {
                    if (option == 1) {
                        loginHelper.registerOrSso();
                    }
                } else {
                    loginHelper.openLoginPage();
                }
                return;
            }
            case 1: {
                // In loginMode 3, nothing happens while the SSO stage is enabled; otherwise SSO
                // registration opens the register page and the rest start the login activity.
                if (loginHelper.loginMode == 3) {
                    if (!loginHelper.forumStatus.isSsoStageEnable()) {
                        if (loginHelper.forumStatus.isSsoRegister()) {
                            loginHelper.openRegisterPage(false);
                        } else {
                            loginHelper.startLoginActivity();
                        }
                    }
                } else {
                    loginHelper.openLoginPage();
                }
                return;
            }
            default: {
                // A login web URL wins over prefetched info; with neither, the tap does nothing.
                if (!StringUtil.isEmpty(loginHelper.forumStatus.getLoginWebviewUrl())) {
                    loginHelper.openLoginPage();
                } else if (loginHelper.prefetchInfo != null) {
                    loginHelper.showProgress();
                    LoginOptions options = new LoginOptions();
                    PrefetchAccountInfo prefetchInfo = loginHelper.prefetchInfo;
                    options.username = prefetchInfo.userName;
                    // No password is sent; the prefetched info goes in accountInfo instead.
                    options.password =   null;
                    options.saveCredentials = true;
                    options.showDialog = false;
                    options.accountInfo = prefetchInfo;
                    // The outcome goes to a LoginResultHandler in mode 0.
                    loginHelper.performLoginAction(loginHelper.forumStatus, options, new LoginResultHandler(loginHelper, 0));
                }
                return;
            }
        }
    }
}
