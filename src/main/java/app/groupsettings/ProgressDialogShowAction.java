/*
 * Action0 used with doOnSubscribe to show a progress dialog when a request starts. Every index
 * value, whether 0, 1 or any other, makes the same showProgressDialog call. ForumUpdateManager
 * passes 0 and 1, and DeleteGroupDialogListener passes 2.
 */
package app.groupsettings;

import com.melvodex.base.util.ProgressDialogUtil;

import rx.functions.Action0;

public final class ProgressDialogShowAction implements Action0 {
    public final int index;
    public final ProgressDialogUtil progressDialog;

    public ProgressDialogShowAction(ProgressDialogUtil progressDialog, int index) {
        this.index = index;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void call() {
        switch (this.index) {
            case 0:
                this.progressDialog.showProgressDialog();
                return;
            case 1:
                this.progressDialog.showProgressDialog();
                return;
            default:
                this.progressDialog.showProgressDialog();
        }
    }
}
