package app.login;

import com.melvodex.localization.R;

import app.download.EmitterClickListener;
import app.feed.ActionDialogListener;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Shows the connect tip for the given emitter, and the button, cancel and dismiss results all go
 * to that emitter.
 */
public final class ConnectTipAction implements Action1 {
    public final RegisterContext host;

    public ConnectTipAction(RegisterContext host) {
        this.host = host;
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        Emitter emitter = (Emitter) obj;
        androidx.appcompat.app.g_2 tipBuilder = new androidx.appcompat.app.g_2(this.host.activity);
        tipBuilder.y(R.string.connect_to_melvodex_tip);
        tipBuilder.t(R.string.connect_to_melvodex_tip_msg);
        tipBuilder.w(R.string.connect, new EmitterClickListener(emitter, 5));
        tipBuilder.u(R.string.not_now, new ActionDialogListener(16, this, emitter));
        // Cancelling emits false, and every dismissal completes the stream, so subscribers always
        // finish.
        EmitterCancelListener emitterCancelListener = new EmitterCancelListener(emitter, 0);
        androidx.appcompat.app.d_2 params = (androidx.appcompat.app.d_2) tipBuilder.c;
        // Both listeners are attached to the builder's params before the dialog is shown.
        params.n = emitterCancelListener;
        params.o = new EmitterDismissListener(emitter, 0);
        tipBuilder.A();
    }
}
