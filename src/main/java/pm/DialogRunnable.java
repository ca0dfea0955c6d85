/*
 * Runs on the owning fragment's progress dialog: kind 0 cancels the dialog if one exists, and any
 * other kind shows it. The show branch requires progressDialog to be set already.
 */
package pm;

import android.app.Dialog;

public final class DialogRunnable implements Runnable {
    public final MyPmFragment owner;
    public final int kind;

    public DialogRunnable(MyPmFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                Dialog dialog = this.owner.progressDialog;
                if (dialog != null) {
                    dialog.cancel();
                }
                return;
            default:
                this.owner.progressDialog.show();
        }
    }
}
