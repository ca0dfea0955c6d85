/*
 * Consumes a redirect stream. Each emitted RedirectBean is routed with LinkRouter from the span's
 * activity, and the progress dialog is dismissed once the stream completes or fails.
 */
package com.syledor.tapatalkpro.link;

import android.app.ProgressDialog;

import com.melvodex.base.model.RedirectBean;

import rx.Subscriber;

public final class RedirectSubscriber extends Subscriber {
    public final MyClickSpan span;
    public final ProgressDialog dialog;

    public RedirectSubscriber(MyClickSpan span, ProgressDialog dialog) {
        this.span = span;
        this.dialog = dialog;
    }

    @Override
    public final void onCompleted() {
        dialog.dismiss();
    }

    @Override
    public final void onError(Throwable t) {
        dialog.dismiss();
    }

    @Override
    public final void onNext(Object item) {
        RedirectBean redirectBean = (RedirectBean) item;
        LinkRouter.route(span.activity, redirectBean);
    }
}
