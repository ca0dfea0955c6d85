package app.prefs;

import android.app.Activity;
import android.content.Context;

import com.syledor.tapatalkpro.settings.UpdateTTIDPwdEmailActivity;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import adapter.PasswordUpdateResult;

import rx.Observer;

/**
 * Handles the result of a password or email update request. onNext and onError act; a null
 * result or an error shows the network-error text. Completion does nothing here.
 */
public final class ChangePasswordObserver implements Observer {

    public final UpdateTTIDPwdEmailActivity activity;

    public ChangePasswordObserver(UpdateTTIDPwdEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable th) {
        this.activity.progressDialog.dismiss();
        ToastUtil.showToastForLong(this.activity.activity, this.activity.activity.getString(R.string.network_error));
    }

    @Override
    public final void onNext(Object obj) {
        PasswordUpdateResult result = (PasswordUpdateResult) obj;
        // A transport failure arrives as a null result.
        if (result == null) {
            onError(null);
            return;
        }
        UpdateTTIDPwdEmailActivity activity = this.activity;
        activity.progressDialog.dismiss();
        // Code 1140 shows the local old-password text. Any other code, success included, shows the
        // server's message.
        if (result.errCode == 1140) {
            ToastUtil.showToastForLong(activity.activity, activity.activity.getString(R.string.old_password_error));
        } else {
            ToastUtil.showToastForLong(activity.activity, result.message);
        }
        if (result.success) {
            int viewType = activity.viewType;
            // Only view types 1 and 2 report RESULT_OK to the caller. Every successful result
            // closes the screen.
            if (viewType == 1 || viewType == 2) {
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
        }
    }

}
