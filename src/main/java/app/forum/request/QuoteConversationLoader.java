/*
 * Rx subscription source that fetches one conversation message for quoting. On subscribe it calls
 * get_quote_conversation with the conversation id and the message id. An EngineResponseCallBack
 * wrapping the subscriber receives the reply.
 */
package app.forum.request;

import com.melvodex.base.network.engine.MelvodexEngine;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public final class QuoteConversationLoader implements Observable.OnSubscribe {
    public final ConversationContext holder;
    public final String conversationId;
    public final String messageId;

    public QuoteConversationLoader(ConversationContext holder, String conversationId, String messageId) {
        this.holder = holder;
        this.conversationId = conversationId;
        this.messageId = messageId;
    }

    @Override
    public final void call(Object object) {
        Subscriber subscriber = (Subscriber) object;
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(conversationId);
        params.add(messageId);
        new MelvodexEngine(new EngineResponseCallBack(subscriber, 4), holder.forumStatus, holder.context).syncCall("get_quote_conversation", params);
    }
}
