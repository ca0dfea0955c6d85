/*
 * Rx subscription source that loads one page of a conversation. When subscribed, it calls
 * get_conversation through a MelvodexEngine whose response callback wraps the subscriber.
 */
package app.forum.request;

import com.melvodex.base.network.engine.MelvodexEngine;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public final class ConversationLoader implements Observable.OnSubscribe {
    public final String conversationId;
    public final ConversationContext holder;
    public final int start;
    public final int count;

    public ConversationLoader(ConversationContext holder, String conversationId, int start, int count) {
        this.holder = holder;
        this.conversationId = conversationId;
        this.start = start;
        this.count = count;
    }

    @Override
    public final void call(Object object) {
        Subscriber subscriber = (Subscriber) object;
        ArrayList<Object> params;
        // Without a ForumStatus, the subscriber gets onError with a null error and no request is
        // made.
        if (holder.forumStatus == null) {
            subscriber.onError(null);
            return;
        }
        MelvodexEngine engine = new MelvodexEngine(new EngineResponseCallBack(subscriber, 3), holder.forumStatus, holder.context);
        params = new ArrayList<Object>();
        params.add(conversationId);
        params.add(start);
        params.add(count);
        // The trailing true flag is sent only when the forum supports BBCode, so the request
        // carries either three or four parameters.
        if (holder.forumStatus.isSupportBBCode()) {
            params.add(Boolean.TRUE);
        }
        engine.syncCall("get_conversation", params);
    }
}
