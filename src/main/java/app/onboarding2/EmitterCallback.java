/*
 * Bridges an ajax callback to an Rx emitter: a result is emitted once and then the stream
 * completes, while a request error is passed to onError unchanged.
 */
package app.onboarding2;

import com.melvodex.base.network.action.MelvodexAjaxAction;

import okhttp3.Call;

import rx.Emitter;

public final class EmitterCallback extends MelvodexAjaxAction.ActionCallBack {

    public final Emitter emitter;

    public EmitterCallback(Emitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void actionCallBack(Object result) {
        emitter.onNext(result);
        emitter.onCompleted();
    }

    @Override
    public void actionErrorBack(Call call, Exception e) {
        emitter.onError(e);
    }
}
