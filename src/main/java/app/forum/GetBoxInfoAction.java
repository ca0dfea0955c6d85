package app.forum;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;

import java.util.ArrayList;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Asks the forum for its message boxes (get_box_info) and emits the EngineResponse as it is;
 * TaskCallback kind 12 reads the inbox and sent-box ids out of it.
 */
public final class GetBoxInfoAction implements Action1 {
    public final PmRequest request;

    public GetBoxInfoAction(PmRequest request) {
        this.request = request;
    }

    @Override
    public final void call(Object o) {
        Emitter emitter = (Emitter) o;
        MelvodexEngine engine = new MelvodexEngine(new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse response) {
                emitter.onNext(response);
                emitter.onCompleted();
            }
        }, request.forum, request.context);
        engine.syncCall("get_box_info", new ArrayList());
    }
}
