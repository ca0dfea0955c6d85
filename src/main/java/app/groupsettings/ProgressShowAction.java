/*
 * Action0 that shows the progress dialog handed to its constructor each time it is called, which
 * suits a doOnSubscribe step. It never closes the dialog; that is left to whatever shares it.
 */
package app.groupsettings;

import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.melvodex.base.util.ProgressDialogUtil;

import rx.functions.Action0;

public final class ProgressShowAction implements Action0 {
    public final ProgressDialogUtil progressDialog;

    public ProgressShowAction(ProgressDialogUtil progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void call() {
        int[] optionIds = ManageGroupActivity.optionIds;
        this.progressDialog.showProgressDialog();
    }
}
