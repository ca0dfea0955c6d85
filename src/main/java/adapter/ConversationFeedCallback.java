/*
 * Turns a forum feed response into a ThreadListState and passes it to a conversation listener.
 * asyncParse unwraps the response with MelvodexResponse and hands its data object to
 * FeedParser.parseFeed with forum id 0. actionCallBack casts whatever result it receives to
 * ThreadListState and forwards it.
 */
package adapter;

import com.syledor.tapatalkpro.forum.conversation.ConversationListCallback;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;

import org.json.JSONObject;

import ads2.ThreadListState;

public final class ConversationFeedCallback extends MelvodexAjaxAction.ActionCallBack {
    public final FeedParser owner;

    public ConversationFeedCallback(FeedParser owner, ConversationListCallback listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    public final ConversationListCallback listener;

    @Override
    public final void actionCallBack(Object result) {
        ThreadListState data = (ThreadListState) result;
        ConversationListCallback it = listener;
        // A null listener means the parsed state is dropped.
        if (it != null) {
            it.onConversationsLoaded(data);
        }
    }

    @Override
    public final Object asyncParse(Object object) {
        MelvodexResponse melvodexResponse = MelvodexResponse.responseParser(object);
        // A failed status, an unparsable response or missing data gives null instead of a state.
        if (melvodexResponse != null && melvodexResponse.isStatus() && melvodexResponse.getData() != null) {
            JSONObject data = melvodexResponse.getData();
            return FeedParser.parseFeed(owner, data, 0);
        }
        return null;
    }

}
