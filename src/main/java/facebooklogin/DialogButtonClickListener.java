package facebooklogin;

import android.app.Activity;
import android.content.DialogInterface;

import com.facebook.login.LoginManager;
import com.syledor.tapatalkpro.directory.tapatalklogin.facebook.FacebookLoginActivity;

import java.util.Arrays;

/**
 * Buttons of the Facebook login dialogs: 1 asks again for the e-mail permission; 0 (cancel) and
 * 2 (use e-mail login instead) end the Facebook login without a result.
 */
public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final FacebookLoginActivity activity;
    public final int kind;

    public DialogButtonClickListener(FacebookLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 1) {
            // The answer reaches the callback registered on the activity's login button.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email"));
            return;
        }
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
