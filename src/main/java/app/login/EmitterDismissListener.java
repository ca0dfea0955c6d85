/*
 * Completes the given Rx emitter when a dialog is dismissed. Both branches of the mode switch do
 * the same thing, so the mode value does not change behaviour, and subscribers see the stream end
 * once the dialog closes.
 */
package app.login;

import android.content.DialogInterface;

import rx.Emitter;

public final class EmitterDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Emitter emitter;

    public EmitterDismissListener(Emitter emitter, int mode) {
        this.mode = mode;
        this.emitter = emitter;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        switch (this.mode) {
            case 0:
                this.emitter.onCompleted();
                return;
            default:
                this.emitter.onCompleted();
                return;
        }
    }
}
