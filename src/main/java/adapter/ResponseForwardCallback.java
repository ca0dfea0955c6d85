/*
 * Parses the raw reply and hands it, or null when parsing fails, to the sign-up callback stored in
 * the holder.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;

public final class ResponseForwardCallback extends MelvodexAjaxAction.ActionCallBack {

    public final CallbackHolder holder;

    public ResponseForwardCallback(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void actionCallBack(Object response) {
        CallbackHolder self = holder;
        MelvodexResponse tkResponse = MelvodexResponse.responseParser(response);
        if (tkResponse == null) {
            // holder.result is read when the reply arrives, not at construction, so it must be set
            // before then.
            self.result.onSignUpResponse(null);
        } else {
            self.result.onSignUpResponse(tkResponse);
        }
    }
}
