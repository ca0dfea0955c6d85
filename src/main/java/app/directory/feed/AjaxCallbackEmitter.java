/*
 * Adapts an Ajax action's callbacks to an RxJava Emitter: either callback emits one item, then
 * completes.
 */
package app.directory.feed;

import com.melvodex.base.network.action.MelvodexAjaxAction;

import okhttp3.Call;

import rx.Emitter;

public final class AjaxCallbackEmitter extends MelvodexAjaxAction.ActionCallBack {
    public final Emitter emitter;

    public AjaxCallbackEmitter(Emitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void actionCallBack(Object obj) {
        this.emitter.onNext(obj);
        this.emitter.onCompleted();
    }

    @Override
    public final void actionErrorBack(Call call, Exception exc) {
        // Errors arrive as ordinary items, not via onError, so subscribers must check the item's
        // type.
        this.emitter.onNext(exc);
        this.emitter.onCompleted();
    }
}
