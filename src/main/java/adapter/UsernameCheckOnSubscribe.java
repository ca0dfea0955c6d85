package adapter;

import com.melvodex.base.config.TkDomainManager;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;

import java.util.HashMap;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Rx emitter source: sends the new account e-mail to the vendor's user API; the reply becomes one
 * PasswordUpdateResult, as for a password change.
 */
public final class UsernameCheckOnSubscribe implements Action1 {

    public final ActionContextHolder contextHolder;
    public final String email;

    public UsernameCheckOnSubscribe(ActionContextHolder contextHolder, String email) {
        this.contextHolder = contextHolder;
        this.email = email;
    }

    @Override
    public void call(Object emitterObj) {
        HashMap params = new HashMap<>();
        params.put("email", email);
        HashMap finalParams = PostParam.init(contextHolder.appContext).putAllParams().build();
        finalParams.putAll(params);
        new MelvodexAjaxAction(contextHolder.appContext).postSyncJsonObjectAction(
                TkDomainManager.UPDATE_EMAIL,
                finalParams,
                new PasswordUpdateCallback(new PasswordUpdateAction(contextHolder, params), (Emitter) emitterObj));
    }
}
