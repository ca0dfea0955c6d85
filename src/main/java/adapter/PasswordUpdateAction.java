/*
 * Rx create body that posts a password update synchronously. It merges the caller's params over
 * the standard post parameters built from the application context, and PasswordUpdateCallback
 * emits the result.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;

import java.util.HashMap;

import rx.Emitter;
import rx.functions.Action1;

public final class PasswordUpdateAction implements Action1 {

    public final ActionContextHolder contextHolder;
    public final HashMap params;

    public PasswordUpdateAction(ActionContextHolder ctx, HashMap params) {
        this.contextHolder = ctx;
        this.params = params;
    }

    @Override
    public void call(Object emitterObj) {
        Emitter rxEmitter = (Emitter) emitterObj;
        MelvodexAjaxAction action = new MelvodexAjaxAction(contextHolder.appContext);
        HashMap finalParams = PostParam.init(contextHolder.appContext).putAllParams().build();
        // putAll runs after build, so a caller key replaces a standard parameter of the same name.
        finalParams.putAll(params);
        action.postSyncJsonObjectAction(
                "https://apis.service.example/api/user/password/update",
                finalParams,
                new PasswordUpdateCallback(this, rxEmitter));
    }
}
