package app.forum.request;

import androidx.appcompat.widget.a0_2;

import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs new_conversation synchronously when subscribed. Mode 1 means the subscriber always gets a
 * SimpleResult.
 */
public final class NewConversationOnSubscribe implements Observable.OnSubscribe {

    public final ForumRequestParams engineParams;
    public final a0_2 requestData;

    public NewConversationOnSubscribe(ForumRequestParams engineParams, a0_2 requestData) {
        this.engineParams = engineParams;
        this.requestData = requestData;
    }

    @Override
    public void call(Object subscriber) {
        new MelvodexEngine(new EngineResponseCallBack((Subscriber) subscriber, 1), engineParams.forumStatus, engineParams.context)
                .syncCall("new_conversation", getParams());
    }

    /**
     * The order is d_3, c, b, then e_2 and f only when e_2 is a non-empty String array. There is
     * no extra element before e_2 here, unlike in reply_conversation.
     */
    private ArrayList<Object> getParams() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(requestData.d_3);
        params.add(requestData.c);
        params.add(requestData.b);
        if (requestData.e_2 != null && ((String[]) requestData.e_2).length > 0) {
            params.add(requestData.e_2);
            if (!StringUtil.isEmpty((String) requestData.f)) {
                params.add(requestData.f);
            } else {
                // An empty f is sent as "", so both trailing slots stay present.
                params.add("");
            }
        }
        return params;
    }
}
