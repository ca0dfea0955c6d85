package app.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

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
    public static AlertDialog createActivateEmailDialog(Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(activity.getString(R.string.activatedemaildialog_message));
        dialog.setPositiveButton(activity.getString(R.string.loginerrordialog_yes), new DialogClickHandler(25));
        return dialog.create();
    }

    /**
     * Builds and shows the dialog at once. The message embeds the email MelvodexId holds at call
     * time, so a later change of address is not reflected in an open dialog.
     */
    public static void showConfirmEmailDialog(Activity activity, ActionDispatcher actionDispatcher) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // Title, message, second button and cancel listener go straight into the builder's parameters
        dialog.setTitle(activity.getString(R.string.melvodex_confirm_email_title));
        dialog.setMessage(activity.getString(R.string.melvodex_confirm_email_content, MelvodexId.getInstance().getMelvodexIdEmail()));
        dialog.setNegativeButton(activity.getString(R.string.change_email), new DialogActionHandler(activity, actionDispatcher));
        String confirmText = activity.getString(R.string.sso_status_action_confirm_melvodex_email);
        ActionDialogListener confirmListener = new ActionDialogListener(activity, 15, actionDispatcher, false);
        dialog.setNeutralButton(confirmText, confirmListener);
        dialog.setOnCancelListener(new EmitterCancelListener(actionDispatcher, 2));
        dialog.create().show();
    }
}
