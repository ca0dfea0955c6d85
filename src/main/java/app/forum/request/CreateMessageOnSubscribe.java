package app.forum.request;

import androidx.appcompat.widget.a0_2;

import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs create_message synchronously when subscribed. Mode 2 means the subscriber always gets a
 * SimpleResult.
 */
public final class CreateMessageOnSubscribe implements Observable.OnSubscribe {

    public final ForumRequestParams engineParams;
    public final a0_2 requestData;
    public final int messageType;

    public CreateMessageOnSubscribe(ForumRequestParams engineParams, a0_2 requestData, int messageType) {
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
        params.add(requestData.d_3);
        params.add(requestData.c);
        params.add(requestData.b);
        // messageType is sent only for 1 or 2. Any other value leaves it out and moves a one slot
        // earlier. Example: messageType 0 gives d_3, c, b, a.
        if (messageType == 1 || messageType == 2)
            params.add(messageType);
        // a must be a String, and it is left out when empty.
        if (!StringUtil.isEmpty((String) requestData.a)) {
            params.add(requestData.a);
        }
        return params;
    }
}
