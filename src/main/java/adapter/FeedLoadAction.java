/*
 * An rx Action1 that, when called with an Emitter, builds the forum feed URL from the stored feed
 * type, page and cursor. It then starts a JSON request whose EmitterCallback reports back to that
 * emitter.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;

import rx.Emitter;
import rx.functions.Action1;

public final class FeedLoadAction implements Action1 {
    public final FeedParser parser;

    public final int feedType;
    public final int page;
    public final long cursor;

    public FeedLoadAction(FeedParser parser, int feedType, int page, long cursor) {
        this.parser = parser;
        this.feedType = feedType;
        this.page = page;
        this.cursor = cursor;
    }

    @Override
    public final void call(Object o) {
        // Any argument other than an Emitter throws ClassCastException here.
        Emitter emitter = (Emitter) o;
        String url = DirectoryUrlUtil.getForumFeedUrl(parser.context, feedType, page, cursor);
        new MelvodexAjaxAction(parser.context).getJsonObjectAction(url,
                new EmitterCallback(this, emitter));
    }

}
