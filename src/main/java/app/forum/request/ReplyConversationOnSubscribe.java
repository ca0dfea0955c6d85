/*
 * Issues the "reply_conversation" engine call on subscription. It reports through
 * EngineResponseCallBack mode 0, which emits a SimpleResult and completes whether or not the reply
 * succeeded.
 */
package app.forum.request;


import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public final class ReplyConversationOnSubscribe implements Observable.OnSubscribe {

    public final ForumRequestParams engineParams;
    public final MessageRequestData requestData;

    public ReplyConversationOnSubscribe(ForumRequestParams engineParams, MessageRequestData requestData) {
        this.engineParams = engineParams;
        this.requestData = requestData;
    }

    @Override
    public void call(Object subscriber) {
        new MelvodexEngine(new EngineResponseCallBack((Subscriber) subscriber, 0), engineParams.forumStatus, engineParams.context)
                .syncCall("reply_conversation", getParams());
    }

    /**
     * Parameters are positional: id, body, and then, only when there are attachments, three more
     * elements: an empty subject, the attachment ids and the group.
     */
    private ArrayList<Object> getParams() {
        ArrayList<Object> params = new ArrayList<>();
        // The conversation id comes first here, while new_conversation starts with recipients.
        params.add(requestData.id);
        params.add(requestData.body);
        if (requestData.attachmentIds != null && (requestData.attachmentIds).length > 0) {
            // The subject slot is filled with an empty byte array, which keeps the attachment ids
            // at the fourth position.
            params.add(new String().getBytes());
            params.add(requestData.attachmentIds);
            if (!StringUtil.isEmpty(requestData.groupId)) {
                params.add(requestData.groupId);
            } else {
                params.add("");
            }
        }
        return params;
    }
}
