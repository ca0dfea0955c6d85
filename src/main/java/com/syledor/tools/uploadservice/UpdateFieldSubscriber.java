/*
 * Receives the server's reply to a forum setting change. It closes the progress dialog before the
 * callback runs, then reports either the value held by edit or the failure text.
 */
package com.syledor.tools.uploadservice;

import app.groupsettings.StringBooleanCallback;

import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.ProgressDialogUtil;

import media.atom.HomeTabRouter;

import rx.Subscriber;

/**
 * Ends a forum setting edit: closes the dialog and hands the callback the new value on success, or
 * the server's text on failure.
 */
public final class UpdateFieldSubscriber extends Subscriber<Object> {
    public final ProgressDialogUtil progressDialog;
    public final StringBooleanCallback callback;
    public final HomeTabRouter edit;

    public UpdateFieldSubscriber(ProgressDialogUtil progressDialog, StringBooleanCallback callback, HomeTabRouter edit) {
        this.progressDialog = progressDialog;
        this.callback = callback;
        this.edit = edit;
    }

    @Override
    public final void onNext(Object obj) {
        // Closed first on every path, so the dialog is gone before the callback runs.
        progressDialog.closeProgressDialog();
        // Any value that is not a MelvodexResponse makes this cast throw.
        MelvodexResponse response = (MelvodexResponse) obj;
        if (response != null && response.isStatus()) {
            // The new value is taken from edit.context and must be a String.
            callback.onResult((String) edit.context, true);
        } else {
            // A null reply reports a null message.
            callback.onResult(response == null ? null : response.getDescription(), false);
        }
    }

    @Override
    public final void onError(Throwable e) {
        progressDialog.closeProgressDialog();
        // The message may be null.
        callback.onResult(e.getMessage(), false);
    }

    @Override
    public final void onCompleted() {
    }
}
