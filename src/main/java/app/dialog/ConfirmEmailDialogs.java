package app.dialog;

import android.app.Activity;

import androidx.appcompat.app.d_2;
import androidx.appcompat.app.g_2;
import androidx.appcompat.app.h_2;

import app.feed.ActionDialogListener;
import app.feed.DialogActionHandler;
import app.feed.DialogClickHandler;
import app.login.EmitterCancelListener;
import push.ActionDispatcher;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.localization.R;

public abstract class ConfirmEmailDialogs {

    /**
     * Builds the dialog but does not show it; the caller decides when to show it.
     */
    public static h_2 createActivateEmailDialog(Activity activity) {
        g_2 dialog = new g_2(activity);
        ((d_2) dialog.c).f = activity.getString(R.string.activatedemaildialog_message);
        dialog.x(activity.getString(R.string.loginerrordialog_yes), new DialogClickHandler(25));
        return dialog.j();
    }

    /**
     * Builds and shows the dialog at once. The message embeds the email MelvodexId holds at call
     * time, so a later change of address is not reflected in an open dialog.
     */
    public static void showConfirmEmailDialog(Activity activity, ActionDispatcher actionDispatcher) {
        g_2 dialog = new g_2(activity);
        // Title, message, second button and cancel listener go straight into the builder's parameters
        d_2 params = (d_2) dialog.c;
        params.d = activity.getString(R.string.melvodex_confirm_email_title);
        params.f = activity.getString(R.string.melvodex_confirm_email_content, MelvodexId.getInstance().getMelvodexIdEmail());
        dialog.v(activity.getString(R.string.change_email), new DialogActionHandler(activity, actionDispatcher));
        String confirmText = activity.getString(R.string.sso_status_action_confirm_melvodex_email);
        ActionDialogListener confirmListener = new ActionDialogListener(activity, 15, actionDispatcher, false);
        params.k = confirmText;
        params.l = confirmListener;
        params.n = new EmitterCancelListener(actionDispatcher, 2);
        dialog.j().show();
    }
}
