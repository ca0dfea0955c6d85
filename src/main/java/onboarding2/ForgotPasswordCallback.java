/*
 * Receives the reset-password response that ForgotPasswordClickListener requested. It closes the
 * progress dialog, shows either the server's message or a generic error, and closes the screen
 * once the server reports success.
 */
package onboarding2;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObForgetPasswordActivity;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

public final class ForgotPasswordCallback implements BaseGetAction.Callback {
    public final ObForgetPasswordActivity activity;

    public ForgotPasswordCallback(ObForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void callback(MelvodexResponse melvodexResponse) {
        ObForgetPasswordActivity activity = this.activity;
        // Cancelled before any branch, so the dialog shown when the request went out is dismissed
        // on both the null and non-null paths.
        activity.progressDialog.cancel();
        // A null response returns before setResult, so no result code is set on this path.
        if (melvodexResponse == null) {
            ToastUtil.showToastForLong(activity, activity.getString(R.string.directory_error_msg));
            return;
        }
        ToastUtil.showToastForLong(activity, melvodexResponse.getDescription());
        // Code 37 is set for every non-null response, failed ones included. The caller only
        // receives it when the activity later finishes.
        activity.setResult(37, activity.getIntent());
        if (melvodexResponse.isStatus()) {
            KeyBoardUtils.hideSoftKeyb(activity, activity.emailEditText);
            activity.finish();
        }
    }
}
