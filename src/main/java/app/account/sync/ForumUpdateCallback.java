/*
 * Turns the forum update reply into one parsed response or null, always followed by completion.
 */
package app.account.sync;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;

import org.json.JSONObject;

import rx.Emitter;

public final class ForumUpdateCallback extends MelvodexAjaxAction.ActionCallBack {
    public final Emitter<? super MelvodexResponse> emitter;

    public ForumUpdateCallback(Emitter<? super MelvodexResponse> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void actionCallBack(Object returnValue) {
        // A missing or non-JSON reply emits null instead of an error, so subscribers must handle a
        // null response.
        if (returnValue == null || !(returnValue instanceof JSONObject)) {
            emitter.onNext(null);
            emitter.onCompleted();
            return;
        }

        emitter.onNext(MelvodexResponse.responseParser(returnValue));
        emitter.onCompleted();
    }
}
