/*
 * Posts a trending keyword search for one page and timestamp and lets TrendingSearchCallback turn
 * the reply into a FeedUserNames result.
 */
package app.account.sync;

import app.feed2.FeedUserNames;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;

import java.util.HashMap;

import rx.Emitter;
import rx.functions.Action1;

public final class TrendingSearchAction implements Action1<Emitter<FeedUserNames>> {
    public final SearchRepository repository;
    public final String key; // trending keyword
    public final int page;
    public final long timestamp;

    public TrendingSearchAction(SearchRepository repository, String key, int page, long timestamp) {
        this.repository = repository;
        this.key = key;
        this.page = page;
        this.timestamp = timestamp;
    }

    @Override
    public void call(Emitter<FeedUserNames> emitter) {
        // Uses the full build(), unlike the forum update, which leaves the app key out.
        HashMap<String, Object> params = PostParam.init(repository.context).putAllParams().build();
        // The keyword, page and timestamp are added after the base parameters, so they replace any
        // base entry with the same name.
        params.put("key", key);
        params.put("page", page);
        params.put("timestamp", timestamp);

        MelvodexAjaxAction action = new MelvodexAjaxAction(repository.context);
        // The callback keeps this action so it can read the keyword and the repository context.
        action.postSyncJsonObjectAction("https://apis.forumhub.example/search_trending_v2",
                params,
                new TrendingSearchCallback(this, emitter));
    }
}
