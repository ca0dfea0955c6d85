/*
 * Reacts to a cancelled dialog according to mode. Modes 0 and 1 push false to an Rx emitter. Any
 * other mode reports a confirm-email result of 0 to a push ActionDispatcher.
 */
package app.login;

import android.content.DialogInterface;

import push.ActionDispatcher;

import rx.Emitter;

public final class EmitterCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final Object target;

    public EmitterCancelListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        switch (this.mode) {
            case 0:
                ((Emitter) this.target).onNext(Boolean.FALSE);
                return;
            case 1:
                ((Emitter) this.target).onNext(Boolean.FALSE);
                return;
            default:
                // A null dispatcher is skipped here. Modes 0 and 1 instead cast and use the target
                // with no null check.
                ActionDispatcher actionDispatcher = (ActionDispatcher) this.target;
                if (actionDispatcher != null) {
                    actionDispatcher.onConfirmEmailResult(0);
                    return;
                }
                return;
        }
    }
}
