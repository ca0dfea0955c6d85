/*
 * Turns a feed reply into exactly one ViewItem, built with 10, then emits it and completes the Rx
 * emitter. The item is either visible and carrying the parsed ThreadListState, or hidden with the
 * localized network error label.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.localization.R;

import org.json.JSONObject;

import rx.Emitter;

import ads2.ViewItem;
import ads2.ThreadListState;

public final class EmitterCallback extends MelvodexAjaxAction.ActionCallBack {
    public final Emitter emitter;
    public final FeedLoadAction owner;

    public EmitterCallback(FeedLoadAction owner, Emitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void actionCallBack(Object result) {
        ViewItem sl = new ViewItem(10);
        FeedLoadAction o = owner;
        // A null reply and a reply that parseFeed cannot turn into a state end the same way.
        if (result != null) {
            // result must be a JSONObject; any other type throws here, before onNext or
            // onCompleted runs.
            ThreadListState detail = FeedParser.parseFeed(o.parser, (JSONObject) result, o.feedType);
            if (detail != null) {
                sl.visible = true;
                sl.data = detail;
            } else {
                sl.visible = false;
                sl.label = o.parser.context.getString(R.string.network_error);
            }
        } else {
            sl.visible = false;
            sl.label = o.parser.context.getString(R.string.network_error);
        }
        emitter.onNext(sl);
        emitter.onCompleted();
    }
}
