/*
 * Receives sign-in results for the welcome screen. The fragment creates one instance for each of
 * its sign-in helper's two callback slots. Both callback methods first dismiss the helper's
 * progress indicator and then act only on success.
 */
package onboarding;

import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.melvodex.base.network.engine.MelvodexResponse;

import account.signin.SignInOutcomeCallback;
import account.signin.SignInHelper;
import account.signin.SignInResultListener;

public final class LoginCallback implements SignInResultListener, SignInOutcomeCallback {
    public final WelcomeFragment controller;

    public LoginCallback(WelcomeFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onOutcome(boolean success) {
        controller.loginHelper.dismissProgress();

        // A login is reported only to the interest-picking onboarding activity. In any other host
        // activity, success has no further effect here.
        if (success && (controller.activity instanceof ObInterestActivity)) {
            ((ObInterestActivity)controller.activity).onLoginSucceeded();
        }
    }

    @Override
    public void onSignInResult(boolean success, MelvodexResponse response) {
        controller.loginHelper.dismissProgress();

        if (success) {
            // Stored forum accounts are marked for sync only when at least one exists. With none,
            // success still re-registers push and saves the profile.
            if (androidx.datastore.preferences.PrefsAndMainThreadHelper.storedForumAccounts(controller.activity).size() > 0) {
                androidx.credentials.SignInAndCacheKeys.markLocalAccountsForSync(controller.activity);
            }

            androidx.credentials.SignInAndCacheKeys.registerPushAgain(controller.activity);
            SignInHelper.finishProfileSave(controller.activity, false);
        }
    }
}
