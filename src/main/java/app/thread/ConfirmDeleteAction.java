/*
 * Shows a non-cancelable delete-topic confirmation over the thread fragment's activity. The user's
 * choice goes back through the Rx Emitter passed to call: Submit and Cancel each get an
 * EmitterClickListener on that emitter, with codes 4 and 3.
 */
package app.thread;

import androidx.appcompat.app.AlertDialog;

import actions.EmitterClickListener;

import com.melvodex.localization.R;

import rx.Emitter;
import rx.functions.Action1;

public final class ConfirmDeleteAction implements Action1<Object> {
    public final ThreadFragment presenter;

    public ConfirmDeleteAction(ThreadFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object param) {
        // param must be an rx Emitter, or the cast throws ClassCastException.
        Emitter emitter = (Emitter) param;
        ThreadFragment threadFragment = this.presenter;
        AlertDialog.Builder builder = new AlertDialog.Builder(threadFragment.activity);
        builder.setTitle(threadFragment.activity.getString(R.string.delete_topic));
        // Back presses and outside touches can't dismiss it, so only one of the two buttons ends
        // the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.submit, new EmitterClickListener(emitter, 4));
        builder.setNegativeButton(R.string.cancel, new EmitterClickListener(emitter, 3));
        builder.show();
    }
}
