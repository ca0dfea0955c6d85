/*
 * Issues the "new_conversation" engine call on subscription with positional parameters from the
 * message data. It reports through EngineResponseCallBack mode 1, which always emits a
 * SimpleResult.
 */
package app.forum.request;


import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public final class NewConversationOnSubscribe implements Observable.OnSubscribe {

    public final ForumRequestParams engineParams;
    public final MessageRequestData requestData;

    public NewConversationOnSubscribe(ForumRequestParams engineParams, MessageRequestData requestData) {
        this.engineParams = engineParams;
        this.requestData = requestData;
    }

    @Override
    public void call(Object subscriber) {
        new MelvodexEngine(new EngineResponseCallBack((Subscriber) subscriber, 1), engineParams.forumStatus, engineParams.context)
                .syncCall("new_conversation", getParams());
    }

    /**
     * The order is recipients, subject, body, then the attachment ids and group only when there are
     * attachments. There is no extra element before them here, unlike in reply_conversation.
     */
    private ArrayList<Object> getParams() {
        ArrayList<Object> params = new ArrayList<>();
        params.add(requestData.recipients);
        params.add(requestData.subject);
        params.add(requestData.body);
        // A null or empty attachment array sends only the three base parameters. With attachments,
        // the group slot is always filled as well, using an empty string when no group id is set,
        // so the positions stay fixed.
        if (requestData.attachmentIds != null && (requestData.attachmentIds).length > 0) {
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
