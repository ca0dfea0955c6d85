/*
 * Click handler for the forgot-password screen, with behaviour chosen by mode. Mode 0 closes the
 * activity. Any other mode validates the trimmed email and sends a reset-password request whose
 * answer goes to ForgotPasswordCallback.
 */
package onboarding2;

import android.view.View;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObForgetPasswordActivity;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.download.ActivityTransitions;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final ObForgetPasswordActivity activity;
    public final int mode;

    public ForgotPasswordClickListener(ObForgetPasswordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ObForgetPasswordActivity activity = this.activity;
        // Only 0 is matched explicitly, so every other mode value, for example 1, takes the
        // request path.
        switch (this.mode) {
            case 0:
                activity.finish();
                return;
            default:
                String email = com.facebook.CommonUtil.trimmedText(activity.emailEditText);
                // An empty email and a malformed email each show their own toast and return, so no
                // request is sent for either.
                if (StringUtil.isEmpty(email)) {
                    ToastUtil.showToastForLong(activity, activity.getString(R.string.tapatalkid_username_empty));
                    return;
                }
                if (!ActivityTransitions.isValidEmail(email)) {
                    ToastUtil.showToastForLong(activity, activity.getString(R.string.tapatalkid_username_format));
                    return;
                } else {
                    // The dialog is shown right after the request is started.
                    // ForgotPasswordCallback cancels it when the response arrives.
                    BaseGetAction.doAction(activity, DirectoryUrlUtil.getAuResetPasswordUrl(activity, email), new ForgotPasswordCallback(activity));
                    activity.progressDialog.show();
                    return;
                }
        }
    }
}
