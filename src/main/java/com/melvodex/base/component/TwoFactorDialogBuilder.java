/*
 * Builds a non-cancelable dialog for entering a six-character two-factor code, with a checkbox
 * whose state is passed back as the "remember" flag. The result goes through IResultListener. The
 * listener must be set before create(), which otherwise returns null. When the dialog is shown,
 * the positive button starts disabled and is enabled by the code field's change callbacks or by
 * new plain-text clipboard content, which is also copied into the field. The clipboard listener is
 * registered in create() and removed on dismiss. Focus is forced into the code field 100 ms after
 * creation.
 */
package com.melvodex.base.component;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.jungly.gridpasswordview.GridPasswordView;
import com.melvodex.base.R;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;

public class TwoFactorDialogBuilder {

    private IResultListener mListener;
    private Activity mActivity;

    public TwoFactorDialogBuilder(Activity activity) {
        mActivity = activity;
    }

    public TwoFactorDialogBuilder setListener(IResultListener listener) {
        mListener = listener;
        return this;
    }

    public AlertDialog create() {
        // Both the activity and the listener are needed, because the button callbacks call
        // mListener without a null check.
        if (mActivity == null || mListener == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = View.inflate(mActivity, R.layout.dialog_two_factor_auth, null);
        final GridPasswordView passwordView = view.findViewById(R.id.dialog_fa_password_view);
        final CheckBox checkbox = view.findViewById(R.id.dialog_fa_checkbox);
        builder.setView(view);
        // The back key and outside touches don't close the dialog. Only the two buttons end it.
        builder.setCancelable(false);
        passwordView.setPasswordVisibility(true);
        builder.setPositiveButton(com.melvodex.localization.R.string.loginerrordialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                KeyBoardUtils.hideSoftKeyb(mActivity, passwordView);
                String pwd = passwordView.getPassWord();
                boolean remember = checkbox.isChecked();
                // The code is passed exactly as typed, untrimmed. AlertDialog then dismisses
                // itself, which also runs the onDismiss clipboard cleanup.
                mListener.onSuccess(pwd, remember);
            }
        });

        builder.setNegativeButton(com.melvodex.localization.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                KeyBoardUtils.hideSoftKeyb(mActivity, passwordView);
                // The dialog is dismissed before onCancel, so the clipboard listener is already
                // removed when the caller is told.
                dialogInterface.dismiss();
                mListener.onCancel();
            }
        });
        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // AlertDialog buttons exist only after the dialog is shown, so the initial disable
                // has to happen here and not right after create().
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        });

        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                // Any six characters after trimming enable the button, for example "abc123".
                // "12345 " trims to 5 characters and disables it.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(psw.trim().length() == 6);
            }

            @Override
            public void onMaxLength(String psw) {
                // Only an all-digit full-length code, such as "123456", enables the button here.
                // Other input leaves the state set by onChanged.
                if (psw.matches("^\\d{6}$")) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        });

        final ClipboardManager cb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                // Any non-empty plain-text clip is put into the field and enables the button,
                // whatever its length or characters.
                String pwd = getPwdFromClip(cb.getPrimaryClip());
                if (!StringUtil.isEmpty(pwd)) {
                    passwordView.setPassword(pwd);
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        };
        cb.addPrimaryClipChangedListener(clipListener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Without this removal, the clipboard manager would keep calling into the closed
                // dialog and holding on to its views.
                cb.removePrimaryClipChangedListener(clipListener);
            }
        });
        // new Handler() binds to the calling thread's Looper, so create() must run on a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordView.forceInputViewGetFocus();
            }
        }, 100);
        return dialog;
    }

    /**
     * Returns the text of the first clip item. It returns "" for a null clip, an empty clip, a
     * clip without text/plain, or an item with null or empty text.
     */
    private String getPwdFromClip(ClipData clipData) {
        ClipData.Item item;
        ClipDescription description;
        CharSequence clipText;
        String resultString = "";
        if (clipData == null || clipData.getItemCount() == 0) {
            // If the clipboard doesn't contain data, disregard the paste
            return resultString;
        }
        // Gets the ClipBoard description
        description = clipData.getDescription();

        // A clip that only declares other MIME types, such as text/html, is ignored.
        if (!(description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
            /*
             * If the ClipBoard doesn't contain text, disregard the paste
             */
            return resultString;

        } else {
            // get the item from ClipBoard data
            if (clipData.getItemCount() > 0) {
                item = clipData.getItemAt(0);
                // Gets the paste text
                clipText = item.getText();
                if (clipText == null || clipText.length() == 0) {
                    return resultString;
                } else {
                    resultString = clipText.toString();
                    return resultString;
                }
            }
        }
        return resultString;
    }

    /**
     * onSuccess fires after the confirm button and onCancel after the cancel button. Neither fires
     * on any other way of closing.
     */
    public interface IResultListener {
        void onSuccess(String pwd, boolean remember);
        void onCancel();
    }
}
