/*
 * An Rx action that shows the progress dialog of EditTitlePrefixActivity. Both type branches do
 * the same thing: the dialog is shown only when the activity is not finishing and the dialog is
 * not already showing.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import rx.functions.Action0;

public final class PrefixDialogAction implements Action0 {

    public final int type;
    public final EditTitlePrefixActivity activity;

    @Override
    public final void call() {
        EditTitlePrefixActivity activity = this.activity;
        switch (type) {
            case 0: {
                boolean isFinishing = activity.isFinishing();
                // Showing a dialog on an activity that is finishing would try to attach a window
                // that is being torn down. The isShowing check keeps repeated calls from showing
                // the dialog again.
                if (!isFinishing && !activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                    break;
                }
                break;
            }
            default: {
                boolean isFinishing = activity.isFinishing();
                if (!isFinishing && !activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                    break;
                }
                break;
            }
        }
    }

    public PrefixDialogAction(EditTitlePrefixActivity editTitlePrefixActivity, int type) {
        this.type = type;
        this.activity = editTitlePrefixActivity;
    }
}
