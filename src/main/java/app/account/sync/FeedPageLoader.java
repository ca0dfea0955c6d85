/*
 * Builds the feed URL for one page and runs a synchronous JSON request whose callback,
 * FeedPageCallback, parses the reply and emits one FeedPage, or null, to the emitter.
 */
package app.account.sync;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.StringUtil;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Loads one page of feed from network.
 */
public final class FeedPageLoader implements Action1<Emitter<FeedPage>> {
    public final FeedRepository repository;
    public final int page;
    public final String feedScore;

    public FeedPageLoader(FeedRepository repository, int page, String feedScore) {
        this.repository = repository;
        this.page = page;
        this.feedScore = feedScore;
    }

    @Override
    public void call(Emitter<FeedPage> emitter) {
        String url = DirectoryUrlUtil.getMelvodexForumsFeedWithDismissFids(repository.context) + "&page=" + page;
        // The score is only sent after page 1 and only when non-empty: page 2 with score "120"
        // yields "...&page=2&feed_score=120", while page 1 never carries it.
        if (page != 1 && !StringUtil.isEmpty(feedScore)) {
            url += "&feed_score=" + feedScore;
        }
        MelvodexAjaxAction action = new MelvodexAjaxAction(repository.context);
        // The callback keeps this loader so it can reach the repository context while parsing.
        FeedPageCallback callback = new FeedPageCallback(this, emitter);
        action.getSyncJsonObjectAction(url, callback);
    }
}
