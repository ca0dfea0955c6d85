package com.syledor.tools.uploadservice;

import rx.Emitter;

/**
 * Ties one Uploader upload to the emitter of its observable and the result it fills in.
 */
public final class UploadSubscription {
    public final Object emitter;
    public final Object result;

    public UploadSubscription(Emitter emitter, UploadResult result) {
        this.emitter = emitter;
        this.result = result;
    }

    /**
     * Ends the observable with an error carrying the message.
     */
    public final void fail(String message) {
        ((Emitter) emitter).onError(new RuntimeException(message));
    }
}
