/*
 * Rx create body that runs a synchronous JSON request for the stored URL with the holder's context
 * and hands the reply to DataCallback.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;

import rx.Emitter;
import rx.functions.Action1;

public final class JsonFetchAction implements Action1 {

    public final FallbackContextHolder holder;
    public final String url;

    public JsonFetchAction(FallbackContextHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void call(Object emitterObj) {
        Emitter rxEmitter = (Emitter) emitterObj;
        MelvodexAjaxAction taAction = new MelvodexAjaxAction(holder.appContext);
        // DataCallback receives this action so it can reach the holder's context.
        taAction.getSyncJsonObjectAction(url, new DataCallback(this, rxEmitter));
    }
}
