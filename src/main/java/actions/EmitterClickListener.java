package actions;

import android.content.DialogInterface;

import ads2.IdNamePair;

import rx.Emitter;

/**
 * Answers a delete-topic dialog's emitter. Kind 4 (submit of the plain confirm) emits a soft
 * delete (1) with no reason; the cancel kinds (2, 3) complete without a value, so nothing is
 * deleted.
 */
public final class EmitterClickListener implements DialogInterface.OnClickListener {
    public final Emitter emitter;
    public final int kind;

    public EmitterClickListener(Emitter emitter, int kind) {
        this.emitter = emitter;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 4) {
            emitter.onNext(new IdNamePair(1, ""));
        } else if (kind == 5 || kind == 6 || kind == 7) {
            // The connect tip: Connect (5, 7) answers true, Not now (6) false.
            emitter.onNext(kind != 6);
        }
        emitter.onCompleted();
    }
}
