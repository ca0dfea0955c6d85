/*
 * Manages one indeterminate ProgressDialog per instance for an Activity. The dialog is created
 * lazily on the first show and then reused for later shows and for closing. Every show and close
 * call swallows all exceptions, so a failure leaves the screen unchanged instead of propagating.
 * getProgressDialog is separate and builds an untracked dialog.
 */
package com.melvodex.base.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.melvodex.localization.R;

public class ProgressDialogUtil {

    private static final int DEFAULT_RESID = R.string.connecting_to_server;
    
    private Activity mActivity;
    private ProgressDialog mDialog;
    private int resId = DEFAULT_RESID;
    
    public ProgressDialogUtil(Activity activity) {
       this(activity, DEFAULT_RESID);
    }
    
    public ProgressDialogUtil(Activity activity, int resId) {
        mActivity = activity;
        this.resId = resId;
    }

    
    private boolean checkDialog() {
        if(null == mDialog) return false;
        return true;
    }
    
    /**
     * cancelable is fixed here and later shows reuse this dialog. After showProgressDialogCannotCancel(),
     * showProgressDialog() still shows a non-cancelable dialog.
     */
    private void createProgressDialog(int resId, boolean cancelable) {
        mDialog = new ProgressDialog(mActivity);
        mDialog.setMessage(mActivity.getString(resId));
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(cancelable);
    }

    /**
     * Builds a separate dialog with the given style and message and does not show it. No instance
     * tracks this dialog, so callers must show and dismiss it themselves.
     */
    public static ProgressDialog getProgressDialog(Activity activity, String message , int style){
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(style);
        dialog.setMessage(message);
        return dialog;
    }

    public void closeProgressDialog() {
        try {
            // Before any show, mDialog is null, so dismiss throws and the catch turns the call
            // into a no-op.
            mDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void showProgressDialog() {
        try {
            if (checkDialog()) {
                // The existing dialog is shown again only if it is hidden; its message stays as
                // first created, and its cancelable flag stays as last set.
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            } else {
                createProgressDialog(resId, true);
                mDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void showProgressDialogCannotCancel() {
        try {
            if (checkDialog()) {
                // An existing dialog is switched to non-cancelable before it is shown, even if it
                // was first created as cancelable.
                mDialog.setCancelable(false);
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            } else {
                createProgressDialog(resId, false);
                mDialog.show();
            }
        } catch (Exception e) {
        }
    }
}
