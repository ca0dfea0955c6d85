package app.download;

import android.content.DialogInterface;

import rx.Subscriber;

/**
 * Button listener of a yes/no dialog that ends its subscriber. Mode 1 is the "cancel" button: it
 * emits false and completes.
 */
public final class UploadTask implements DialogInterface.OnClickListener {
    public final Subscriber<? super Boolean> subscriber;
    public final int mode;

    public UploadTask(Subscriber<? super Boolean> subscriber, int mode) {
        this.subscriber = subscriber;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        subscriber.onNext(false);
        subscriber.onCompleted();
    }
}
