/*
 * Reads the reply to a follow request. When a request object is present, the raw response is
 * parsed into a MelvodexResponse and its status is read, the same way for kind 1 and for every
 * other kind.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;

import app.heartbeat.MiscDelegate;

public final class FollowCallback extends MelvodexAjaxAction.ActionCallBack {

    public final MiscDelegate request;

    public FollowCallback(MiscDelegate request) {
        this.request = request;
    }

    @Override
    public void actionCallBack(Object response) {
        MiscDelegate r = request;
        // A null request skips parsing entirely.
        if (r != null) {
            MelvodexResponse parsed = MelvodexResponse.responseParser(response);
            switch (r.kind) {
                case 1:
                    if (parsed != null) {
                        parsed.isStatus();
                    }
                    break;
                default:
                    if (parsed != null) {
                        parsed.isStatus();
                    }
                    break;
            }
        }
    }
}
