package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;

/**
 * Parses the silent_register reply and hands it (null when it cannot be parsed) to the holder's
 * handler.
 */
public final class SilentJoinForwardCallback extends MelvodexAjaxAction.ActionCallBack {
    public final SilentJoinHolder holder;

    public SilentJoinForwardCallback(SilentJoinHolder holder) {
        this.holder = holder;
    }

    @Override
    public void actionCallBack(Object response) {
        holder.listener.onResponse(MelvodexResponse.responseParser(response));
    }
}
