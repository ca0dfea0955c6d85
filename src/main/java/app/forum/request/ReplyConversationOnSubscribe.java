package app.forum.request;

import androidx.appcompat.widget.a0_2;

import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs reply_conversation synchronously when subscribed. Mode 0 means the subscriber always gets a
 * SimpleResult and never onError.
 */
public final class ReplyConversationOnSubscribe implements Observable.OnSubscribe {

    public final ForumRequestParams engineParams;
    public final a0_2 requestData;

    public ReplyConversationOnSubscribe(ForumRequestParams engineParams, a0_2 requestData) {
        this.engineParams = engineParams;
        this.requestData = requestData;
    }

    @Override
    public void call(Object subscriber) {
        new MelvodexEngine(new EngineResponseCallBack((Subscriber) subscriber, 0), engineParams.forumStatus, engineParams.context)
                .syncCall("reply_conversation", getParams1());
    }

    /**
     * Parameters are positional: a, b, and then, only when e_2 is a non-empty String array, three
     * more elements. e_2 must be a String[] and f a String, or the casts throw.
     */
    private ArrayList<Object> getParams1() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(requestData.a);
        params.add(requestData.b);
        if (requestData.e_2 != null && ((String[]) requestData.e_2).length > 0) {
            // This extra element sits before e_2, so e_2 lands one position later here than in
            // new_conversation.
            params.add(new String().getBytes());
            params.add(requestData.e_2);
            if (!StringUtil.isEmpty((String) requestData.f)) {
                params.add(requestData.f);
            } else {
                // Keeps the last slot filled, so a non-empty e_2 always adds exactly three
                // parameters.
                params.add("");
            }
        }
        return params;
    }
}
