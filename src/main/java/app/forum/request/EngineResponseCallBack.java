/*
 * Turns one engine response into Rx signals for a subscriber, with the mode fixed at construction
 * deciding how the response map is read. Modes 0, 1 and 2 always emit a SimpleResult and complete,
 * even when the request failed, so failures reach the subscriber as data and never through
 * onError. Mode 3 builds a Conversation with its participants, and mode 4 emits one text field.
 * Any other mode emits true or raises an error, depending on the "result" flag. Modes 3, 4 and the
 * default send transport failures to onError.
 */
package app.forum.request;

import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.bean.Participant;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.TkRxException;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;

public final class EngineResponseCallBack extends SimpleTryTwiceCallBack {
    /**
     * Selects the switch branch in callBack, so one instance serves one kind of request.
     */
    public final int mode;
    public final Subscriber subscriber;

    public EngineResponseCallBack(Subscriber observer, int mode) {
        this.mode = mode;
        this.subscriber = observer;
    }

    @Override
    public void callBack(EngineResponse engineResponse) {
        // The default label is written first, but Java still matches cases 0 to 4 before it, so it
        // runs only for modes outside that range.
        switch (mode) {
            default:
                // A transport failure wraps the whole response in the exception, while a refusal
                // by the server below carries only its result_text.
                if (!engineResponse.isSuccess()) {
                    subscriber.onError(new TkRxException(engineResponse));
                } else {
                    @SuppressWarnings("unchecked")
                    HashUtil response = new HashUtil((HashMap) engineResponse.getResponse());
                    // When "result" is not true, the server's result_text becomes the error
                    // message instead of emitting true.
                    if (response.optBoolean("result")) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new TkRxException(response.optString("result_text")));
                    }
                }
                break;
            case 1:
                // The result object is emitted on every path of this branch. When the call itself
                // failed, success is false and errorMessage holds the engine's message.
                SimpleResult createResult = new SimpleResult();
                if (engineResponse.isSuccess()) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> responseData = (HashMap) engineResponse.getResponse();
                    HashUtil getResultUtil = new HashUtil(responseData);
                    if (getResultUtil.optBoolean("result", false)) {
                        createResult.success = true;
                        getResultUtil.optString("conv_id");
                        // On success result_text is still copied into errorMessage, so callers
                        // must check success before treating errorMessage as an error.
                        createResult.errorMessage = getResultUtil.optString("result_text");
                    } else {
                        createResult.success = false;
                        createResult.errorMessage = getResultUtil.optString("result_text");
                    }
                } else {
                    createResult.success = false;
                    createResult.errorMessage = engineResponse.getErrorMessage();
                }
                subscriber.onNext(createResult);
                subscriber.onCompleted();
                break;
            case 2:
                // Mirrors the mode 1 branch: success comes from the "result" flag, which defaults
                // to false, and result_text is kept on both outcomes.
                SimpleResult createMessageResult = new SimpleResult();
                if (engineResponse.isSuccess()) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> responseData = (HashMap) engineResponse.getResponse();
                    HashUtil getResultUtil = new HashUtil(responseData);
                    if (getResultUtil.optBoolean("result", false)) {
                        createMessageResult.success = true;
                        getResultUtil.optString("msg_id");
                        createMessageResult.errorMessage = getResultUtil.optString("result_text");
                    } else {
                        createMessageResult.success = false;
                        createMessageResult.errorMessage = getResultUtil.optString("result_text");
                    }
                } else {
                    createMessageResult.success = false;
                    createMessageResult.errorMessage = engineResponse.getErrorMessage();
                }
                subscriber.onNext(createMessageResult);
                subscriber.onCompleted();
                break;
            case 3:
                if (!engineResponse.isSuccess()) {
                    subscriber.onError(new TkRxException(engineResponse));
                } else {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> dataHashMap = (HashMap<String, Object>) engineResponse.getResponse();
                    // Every field is read from the top level of the response map. can_reply is the
                    // only flag given an explicit default, which is true.
                    Conversation conversation = new Conversation();
                    HashUtil mapList = new HashUtil(dataHashMap);
                    conversation.setConv_id(mapList.optString("conv_id"));
                    conversation.setCanInvite(mapList.optBoolean("can_invite"));
                    conversation.setCanClose(mapList.optBoolean("can_close"));
                    conversation.setCanUpload(mapList.optBoolean("can_upload"));
                    conversation.setClose(mapList.optBoolean("is_closed"));
                    conversation.setConvTitle(mapList.optString("conv_title"));
                    conversation.setTotalMessageNum(mapList.optInteger("total_message_num"));
                    conversation.setResult_text(mapList.optString("result_text"));
                    conversation.setResult(mapList.optBoolean("result"));
                    conversation.setCanReply(mapList.optBoolean("can_reply", true));
                    // The list is stored as the raw object array. A value of another type under
                    // this key fails the cast with a ClassCastException.
                    if (dataHashMap.containsKey("list")) {
                        Object[] listObjects = (Object[]) dataHashMap.get("list");
                        conversation.setConvList(listObjects);
                    }
                    // The raw participant map is kept on the conversation next to the Participant
                    // objects built below, and both are keyed by the same user ids.
                    if (dataHashMap.containsKey("participants")) {
                        @SuppressWarnings("unchecked")
                        HashMap<String, HashMap> participantMap = (HashMap<String, HashMap>) dataHashMap.get("participants");
                        //noinspection unchecked
                        conversation.setHashMapPartciated(participantMap);
                        if (participantMap != null && participantMap.size() > 0) {
                            ArrayList<Participant> participants = new ArrayList<>();
                            HashMap<String, Participant> participantHashMap = new HashMap<>();
                            conversation.setPartcipated(participantHashMap);
                            // Each entry key is the user id. The username arrives as bytes and is
                            // decoded with the platform default charset, while icon_url must
                            // already be a String. An entry with no username makes the String
                            // constructor throw a NullPointerException.
                            for (String userId : participantMap.keySet()) {
                                HashMap part = participantMap.get(userId);
                                Participant participant = new Participant();
                                participant.setUserId(userId);
                                participant.setUserName(new String((byte[]) part.get("username")));
                                participant.setIcon_url((String) part.get("icon_url"));
                                participantHashMap.put(userId, participant);
                                participants.add(participant);
                            }
                            conversation.setPartcipated(participantHashMap);
                            conversation.setParticipantList(participants);
                        }
                    }

                    subscriber.onNext(conversation);
                    subscriber.onCompleted();
                }
                break;
            case 4:
                if (!engineResponse.isSuccess()) {
                    subscriber.onError(new TkRxException(engineResponse));
                } else {
                    @SuppressWarnings("unchecked")
                    HashUtil postLike = new HashUtil((HashMap) engineResponse.getResponse());
                    subscriber.onNext(postLike.optString("text_body"));
                    subscriber.onCompleted();
                }
                break;
            case 0:
                // Same shape as modes 1 and 2: a SimpleResult is always emitted and the stream
                // always completes, without reaching onError.
                SimpleResult replyResult = new SimpleResult();
                if (engineResponse.isSuccess()) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> responseData = (HashMap) engineResponse.getResponse();
                    HashUtil responseUtil = new HashUtil(responseData);
                    if (responseUtil.optBoolean("result", false)) {
                        replyResult.success = true;
                        responseUtil.optString("conv_id");
                        replyResult.errorMessage = responseUtil.optString("result_text");
                    } else {
                        replyResult.success = false;
                        replyResult.errorMessage = responseUtil.optString("result_text");
                    }
                } else {
                    replyResult.success = false;
                    replyResult.errorMessage = engineResponse.getErrorMessage();
                }
                subscriber.onNext(replyResult);
                subscriber.onCompleted();
                break;
        }
    }
}
