/*
 * Rx action that takes an Emitter, shows a dialog offering to connect, and routes each way out of
 * the dialog back into that emitter. The positive button uses EmitterClickListener code 7 and the
 * negative code 6, while cancel and dismiss each use listener code 1. It builds against the flow's
 * activity, so that activity must be available when call runs.
 */
package app.login;

import com.melvodex.localization.R;

import actions.EmitterClickListener;

import rx.Emitter;
import rx.functions.Action1;

public final class ShowLoginTipAction implements Action1 {
    public final ForumLoginFlow loginHelper;

    public ShowLoginTipAction(ForumLoginFlow loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void call(Object o) {
        Emitter emitter = (Emitter) o;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(loginHelper.activity);
        builder.setTitle(R.string.connect_to_melvodex_tip);
        builder.setMessage(R.string.connect_to_melvodex_tip_msg);
        builder.setPositiveButton(R.string.connect, new EmitterClickListener(emitter, 7));
        builder.setNegativeButton(R.string.not_now, new EmitterClickListener(emitter, 6));
        EmitterCancelListener cancelListener = new EmitterCancelListener(emitter, 1);
        builder.setOnCancelListener(cancelListener);
        builder.setOnDismissListener(new EmitterDismissListener(emitter, 1));
        builder.show();
    }
}
