/*
 * Turns the callback of a thread fetch into events on an Rx emitter. A topic leads to its prefix
 * being emitted, followed by completion. A null topic or a failed fetch ends the stream with a
 * TkRxException that has an empty message, so the network flag and error text are lost.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.melvodex.base.util.TkRxException;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.Topic;

import rx.Emitter;

public final class ThreadPrefixCallback implements ThreadActions.GetThreadCallback {

    public final Emitter emitter;

    @Override
    public final void onFailed(boolean isNetworkError, String errorMsg, String tag) {
        TkRxException e = new TkRxException("");
        this.emitter.onError(e);
    }

    @Override
    public final void onSuccess(Topic topic, String tag) {
        Emitter emitter = this.emitter;
        // Without a topic there is no prefix to emit, so the stream ends with an error instead of
        // completing.
        if (topic != null) {
            emitter.onNext(topic.getPrefix());
            emitter.onCompleted();
            return;
        }

        TkRxException e = new TkRxException("");
        emitter.onError(e);
    }

    public ThreadPrefixCallback(Emitter emitter) {
        this.emitter = emitter;
    }
}
