/*
 * Runs a synchronous topic search in one forum through MelvodexEngine, with the results handled by
 * the EngineCallback that holds this action and the emitter. The keyword is sent as a String to
 * forums that support JSON and as encoded bytes to the rest. A search cancelled before the call
 * ends with onError.
 */
package app.account.sync;

import com.syledor.tapatalkpro.link.EngineCallback;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.MelvodexEngine;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Searches one forum for topics.
 */
public final class TopicSearchAction implements Action1<Emitter> {

    public final SearchParams params;
    public final ForumStatus forumStatus;

    public TopicSearchAction(SearchParams params,
            ForumStatus forumStatus) {
        this.params = params;
        this.forumStatus = forumStatus;
    }

    @Override
    public void call(Emitter emitter) {
        MelvodexEngine engine = new MelvodexEngine(
                new EngineCallback(7, this, emitter),
                forumStatus, params.context);
        LinkedHashMap<String, Object> config =
                new LinkedHashMap<String, Object>();
        byte[] keywork;
        // Encodes as UTF-8; if the charset lookup throws, the platform default charset is used.
        try {
            keywork = params.keyword.getBytes(
                    Charset.forName("UTF-8"));
        } catch (Exception e) {
            keywork = params.keyword.getBytes();
        }
        // Both forms are computed, but only one is sent, depending on the forum's JSON support.
        if (forumStatus.isJsonSupport(params.context)) {
            config.put("keywords", params.keyword);
        } else {
            config.put("keywords", keywork);
        }
        // Only the first page of 10 topics is requested.
        config.put("page", 1);
        config.put("perPage", 10);
        engine.setTimeOut(10, 10);
        // Checked after the engine and config are built, so cancelling any time before this point
        // skips the network call.
        if (params.cancelled) {
            emitter.onError(new IllegalStateException("Search cancelled"));
        } else {
            engine.syncCall("search_topic", config,
                    MelvodexEngine.PluginType.JSON);
        }
    }
}
