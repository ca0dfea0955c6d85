/*
 * Issues the "create_message" engine call when an Observable is subscribed. It builds positional
 * parameters from the message data and hands the response to an EngineResponseCallBack in mode 2,
 * which emits a SimpleResult to the subscriber and completes.
 */
package app.forum.request;


import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public final class CreateMessageOnSubscribe implements Observable.OnSubscribe {

    public final ForumRequestParams engineParams;
    public final MessageRequestData requestData;
    public final int messageType;

    public CreateMessageOnSubscribe(ForumRequestParams engineParams, MessageRequestData requestData, int messageType) {
        this.engineParams = engineParams;
        this.requestData = requestData;
        this.messageType = messageType;
    }

    @Override
    public void call(Object subscriber) {
        new MelvodexEngine(new EngineResponseCallBack((Subscriber) subscriber, 2), engineParams.forumStatus, engineParams.context)
                .syncCall("create_message", getParams());
    }

    private ArrayList<Object> getParams() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(requestData.recipients);
        params.add(requestData.subject);
        params.add(requestData.body);
        // The type is sent only when it is 1 or 2, so for any other value the id, if present,
        // moves up into that slot. Example: type 0 with id "7" sends recipients, subject, body,
        // "7".
        if (messageType == 1 || messageType == 2)
            params.add(messageType);
        if (!StringUtil.isEmpty(requestData.id)) {
            params.add(requestData.id);
        }
        return params;
    }
}
