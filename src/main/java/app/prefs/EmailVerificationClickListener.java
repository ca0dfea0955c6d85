/*
 * Click handler for the email verification dialog: item 0 launches UpdateTTIDPwdEmailActivity with
 * 3, and any other value of which, including the dialog button constants, sends a confirmation
 * email and shows a toast naming the account's stored email address.
 */
package app.prefs;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.settings.MelvodexAccountSettingsActivity;
import com.syledor.tapatalkpro.settings.UpdateTTIDPwdEmailActivity;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.account.sync.AccountEmailSender;

/**
 * Email verification click listener.
 */
public final class EmailVerificationClickListener implements DialogInterface.OnClickListener {

    public final MelvodexAccountSettingsActivity activity;

    public EmailVerificationClickListener(MelvodexAccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            UpdateTTIDPwdEmailActivity.launch(activity.activity, 3);
        } else {
            AccountEmailSender.sendConfirmationEmail(activity.activity);
            ToastUtil.showToast(activity.activity.getString(R.string.confirmation_email_send, MelvodexId.getInstance().getMelvodexIdEmail()));
        }
    }
}
