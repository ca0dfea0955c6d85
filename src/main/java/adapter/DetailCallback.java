/*
 * Parses a feed reply with the request id through FeedParser.parseFeed and passes the resulting
 * ThreadListState to the owner's listener via onRecommendLoaded.
 */
package adapter;

import com.melvodex.base.network.action.MelvodexAjaxAction;

import org.json.JSONObject;

import ads2.ThreadListState;
import onboarding2.TaskCallback;

public final class DetailCallback extends MelvodexAjaxAction.ActionCallBack {
    public final int requestId;
    public final FeedParser owner;

    public DetailCallback(FeedParser owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public Object asyncParse(Object result) {
        if (result instanceof JSONObject) {
            return FeedParser.parseFeed(owner, (JSONObject) result, requestId);
        } else {
            return null;
        }
    }

    @Override
    public void actionCallBack(Object result) {
        ThreadListState detail = (ThreadListState) result;
        TaskCallback l = owner.listener;
        if (l == null) {
            return;
        }
        // A null result, from a non-object payload or a failed parse, is still reported as null;
        // only a missing listener skips the call.
        if (result == null) {
            l.onRecommendLoaded(null);
        } else {
            l.onRecommendLoaded(detail);
        }
    }
}
