/*
 * Issues the "get_subscribed_topic" JSON engine call when subscribed and forwards the engine
 * response to the emitter through a ResponseEmitterCallback.
 */
package app.forum.request;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;

import java.util.LinkedHashMap;

import app.forum.action.ResponseEmitterCallback;
import rx.Emitter;
import rx.functions.Action1;

public final class SubscribedTopicLoader implements Action1<Emitter<EngineResponse>> {

    public final TopicForumAction action;
    public final int page;

    public SubscribedTopicLoader(TopicForumAction action, int page) {
        this.action = action;
        this.page = page;
    }

    @Override
    public void call(Emitter<EngineResponse> emitter) {
        MelvodexEngine clientEngine = new MelvodexEngine(new ResponseEmitterCallback(emitter, 7),
                action.mForumStatus, action.mContext);
        LinkedHashMap params = new LinkedHashMap();
        // Paging is sent only when the forum status reports subscribe loading, with the page size
        // fixed at 10. Otherwise the parameter map stays empty and the page field is not used.
        if (action.mForumStatus.isSubscribeLoad()) {
            params.put("page", page);
            params.put("perPage", 10);
        }
        clientEngine.syncCall("get_subscribed_topic", params, MelvodexEngine.PluginType.JSON);
    }
}
