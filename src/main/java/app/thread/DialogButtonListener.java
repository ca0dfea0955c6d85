/*
 * Handles a dialog button press in a way chosen by kind. Kind 0 dismisses the dialog and launches
 * ObJoinActivity from the fragment's activity with a fixed source string and a null third
 * argument. Every other kind dismisses the dialog and ends the fragment's action mode if one is
 * open.
 */
package app.thread;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final ThreadFragment fragment;
    public final int kind;
    public DialogButtonListener(ThreadFragment threadFragment, int kind) {
        this.kind = kind;
        this.fragment = threadFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            case 0: {
                dialogInterface.dismiss();
                ObJoinActivity.launch(this.fragment.activity, "data_from_purchase_activity", null);
                return;
            }
            case 1: {
                dialogInterface.dismiss();
                // actionMode is null when no selection mode is open, so the dialog is still closed
                // but nothing else happens.
                if (this.fragment.actionMode == null) return;
                this.fragment.actionMode.finish();
                return;
            }
            default: {
                dialogInterface.dismiss();
                if (this.fragment.actionMode == null) return;
                this.fragment.actionMode.finish();
            }
        }
    }
}
