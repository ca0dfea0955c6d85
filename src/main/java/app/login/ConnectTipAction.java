/*
 * Shows a tip dialog asking the user whether to connect, and reports the result through the Rx
 * emitter passed to call. The positive button, the negative button, cancel and dismiss each get a
 * listener bound to that emitter.
 */
package app.login;

import com.melvodex.localization.R;

import actions.EmitterClickListener;
import app.feed.ActionDialogListener;

import rx.Emitter;
import rx.functions.Action1;

public final class ConnectTipAction implements Action1 {
    public final RegisterContext host;

    public ConnectTipAction(RegisterContext host) {
        this.host = host;
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        // The argument must be an rx Emitter, or this cast throws ClassCastException.
        Emitter emitter = (Emitter) obj;
        androidx.appcompat.app.AlertDialog.Builder tipBuilder = new androidx.appcompat.app.AlertDialog.Builder(this.host.activity);
        tipBuilder.setTitle(R.string.connect_to_melvodex_tip);
        tipBuilder.setMessage(R.string.connect_to_melvodex_tip_msg);
        tipBuilder.setPositiveButton(R.string.connect, new EmitterClickListener(emitter, 5));
        tipBuilder.setNegativeButton(R.string.not_now, new ActionDialogListener(16, this, emitter));
        // Cancelling pushes false to the emitter, and any dismissal completes it, so subscribers
        // see the stream end however the dialog closes.
        EmitterCancelListener emitterCancelListener = new EmitterCancelListener(emitter, 0);
        tipBuilder.setOnCancelListener(emitterCancelListener);
        tipBuilder.setOnDismissListener(new EmitterDismissListener(emitter, 0));
        tipBuilder.show();
    }
}
