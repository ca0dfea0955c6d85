/*
 * Closes the shared SignUtil's progress dialog on every sign-in result, and on failure shows a
 * retry alert whose button is handled by a DialogActionHandler built with this handler and code 9.
 */
package account.signin;

import android.app.Activity;
import android.app.AlertDialog;

import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.localization.R;

import app.feed.DialogActionHandler;

public final class SignInResultHandler implements SignInResultListener {
    public final Activity  activity;
    public final SignUtil      signUtil;

    public SignInResultHandler(SignUtil signUtil, Activity activity) {
        this.signUtil = signUtil;
        this.activity = activity;
    }

    @Override
    public void onSignInResult(boolean isSuccess, MelvodexResponse result) {
        signUtil.dismissProgress();
        // Skipped while the activity is finishing, since a dialog cannot be shown on a window that
        // is being torn down.
        if (!isSuccess && !activity.isFinishing()) { // Sign in fail Action
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.opps)
                    .setMessage(R.string.ob_silent_register_network_err_tip)
                    .setPositiveButton(R.string.try_again, new DialogActionHandler(this, 9))
                    .create()
                    .show();
        }
    }
}
