/*
 * Turns the token request's result into one Rx signal: the token followed by completion on
 * success, or an error carrying the server message.
 */
package adapter;

import com.melvodex.base.network.action.GetDynamicTokenAction;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkRxException;

import rx.Emitter;

public final class DynamicTokenCallback implements GetDynamicTokenAction.GetDynamicTokenCallback {

    public final Emitter rxEmitter;

    public DynamicTokenCallback(Emitter rxEmitter) {
        this.rxEmitter = rxEmitter;
    }

    @Override
    public void callback(boolean success, String token, boolean isMember, String errorMsg) {
        // A success flag with an empty token is treated as failure, so onNext never receives an
        // empty token.
        if (success && !StringUtil.isEmpty(token)) {
            rxEmitter.onNext(token);
            rxEmitter.onCompleted();
        } else {
            rxEmitter.onError(new TkRxException(errorMsg));
        }
    }
}
