/*
 * Rx emitter action that makes a synchronous search_post request with the given parameters, using
 * the parser's forum status and context. The JSON response goes to the emitter through a
 * ResponseEmitterCallback.
 */
package app.forum.search;

import com.melvodex.base.network.engine.MelvodexEngine;

import java.util.LinkedHashMap;

import rx.Emitter;
import rx.functions.Action1;

import app.forum.action.ResponseEmitterCallback;

public final class SearchPostCall implements Action1 {
    public final SearchResultParser engine;
    public final LinkedHashMap params;

    public SearchPostCall(final SearchResultParser engine, final LinkedHashMap params) {
        this.engine = engine;
        this.params = params;
    }

    @Override
    public final void call(final Object t) {
        SearchResultParser engine = this.engine;
        // The Action1 is untyped, so the argument must be an Emitter or this cast throws
        // ClassCastException.
        Emitter emitter = (Emitter)t;
        MelvodexEngine teng = new MelvodexEngine(new ResponseEmitterCallback(emitter, 4), engine.forumStatus, engine.context);
        teng.syncCall("search_post", this.params, MelvodexEngine.PluginType.JSON);
    }
}
