/*
 * Rx subscription source that marks a conversation unread. On subscribe it sends
 * mark_conversation_unread with only the conversation id, and the engine response reaches the
 * subscriber through an EngineResponseCallBack.
 */
package app.forum.request;

import com.melvodex.base.network.engine.MelvodexEngine;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public final class UnreadMarkLoader implements Observable.OnSubscribe {
    public final String conversationId;
    public final ConversationContext holder;

    public UnreadMarkLoader(ConversationContext holder, String conversationId) {
        this.holder = holder;
        this.conversationId = conversationId;
    }

    @Override
    public final void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        ArrayList<Object> params = new ArrayList<>();
        params.add(this.conversationId);
        new MelvodexEngine(new EngineResponseCallBack(subscriber, 5), this.holder.forumStatus, this.holder.context).syncCall("mark_conversation_unread", params);
    }
}
