/*
 * Each responseType selects one output, converts the response once and emits it. The output is the
 * raw EngineResponse, its response map, a FeedUserNames, or an ActionResult, ResetResult or
 * CacheEntry built from map keys. Every branch calls onNext, and all but type 6 then call
 * onCompleted, so type 6 leaves the stream open after its value. Types 1, 6 to 8 and 10 to 14 emit
 * the EngineResponse itself.
 */
package app.forum.action;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.HashUtil;

import java.util.HashMap;

import adapter.ActionResult;
import account.ResetResult;
import app.feed2.FeedUserNames;
import app.subscribe.CacheEntry;
import rx.Emitter;

/**
 * Bridges a MelvodexEngine callback to an rx Emitter. responseType decides how the response is
 * converted, whether null is tolerated, and whether the stream completes.
 */
public final class ResponseEmitterCallback extends SimpleTryTwiceCallBack {

    public final int responseType;
    public final Emitter emitter;

    public ResponseEmitterCallback(Emitter emitter, int responseType) {
        this.responseType = responseType;
        this.emitter = emitter;
    }

    @SuppressWarnings({"unchecked", "RedundantSuppression"})
    @Override
    public final void callBack(EngineResponse engineResponse) {
        switch (responseType) {
            // A null response becomes onError with a NullPointerException. Otherwise the response parsed
            // as FeedUserNames is emitted.
            case 0:
                if (engineResponse == null) {
                    emitter.onError(new NullPointerException("engineResponse is null"));
                } else {
                    FeedUserNames response = (FeedUserNames) engineResponse.getResponse(true);
                    emitter.onNext(response);
                    emitter.onCompleted();
                }
                break;
            // The subscriber gets the whole EngineResponse and reads success, error text and
            // payload itself.
            case 1:
                emitter.onNext(engineResponse);
                emitter.onCompleted();
                break;
            case 2:
                // For types 2 to 4 a null response emits an error instead of a value, so the
                // subscriber does not keep waiting.
                if (engineResponse != null) {
                    HashMap<String, Object> data = (HashMap<String, Object>) engineResponse.getResponse();
                    emitter.onNext(data);
                    emitter.onCompleted();
                } else {
                    emitter.onError(new NullPointerException("engineResponse is null"));
                }
                break;
            // Types 3 and 4 repeat the type 2 path step for step and differ only in the number the
            // caller chose.
            case 3:
                if (engineResponse != null) {
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) engineResponse.getResponse();
                    emitter.onNext(hashMap);
                    emitter.onCompleted();
                } else {
                    emitter.onError(new NullPointerException("engineResponse is null"));
                }
                break;
            case 4:
                if (engineResponse != null) {
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) engineResponse.getResponse();
                    emitter.onNext(hashMap);
                    emitter.onCompleted();
                } else {
                    emitter.onError(new NullPointerException("engineResponse is null"));
                }
                break;
            // Starts from a default ActionResult and fills only what the map holds; a payload that
            // is not a map still emits the unfilled result.
            case 5:
                ActionResult actionResult = new ActionResult();
                if (engineResponse.getResponse() instanceof HashMap) {
                    HashMap<String, Object> responseMap = (HashMap<String, Object>) engineResponse.getResponse();
                    HashUtil hashUtil = new HashUtil(responseMap);
                    Object result = hashUtil.opt("result");
                    // A map under result carries counters: highlight, total and an optional
                    // refresh block with its own total and emotion_type. Example: result {total:
                    // 3, refresh: {total: 4, emotion_type: "like"}} gives total 3, refreshTotal 4
                    // and emotionType "like".
                    if (result instanceof HashMap) {
                        HashUtil resultHashUtil = new HashUtil((HashMap<String, Object>) result);
                        actionResult.highlight = resultHashUtil.optBoolean("highlight");
                        actionResult.total = resultHashUtil.optInteger("total");
                        if (resultHashUtil.has("refresh")) {
                            HashUtil refreshHashUtil = new HashUtil((HashMap<String, Object>) resultHashUtil.opt("refresh"));
                            actionResult.refreshTotal = refreshHashUtil.optInteger("total");
                            actionResult.emotionType = refreshHashUtil.optString("emotion_type");
                        }

                    } else if (result instanceof Boolean) {
                        Boolean isSuccess = (Boolean) result;
                        actionResult.success = isSuccess;
                        if (!isSuccess) {
                            actionResult.message = hashUtil.optString("result_text");
                        }
                    }
                }
                emitter.onNext(actionResult);
                emitter.onCompleted();
                break;
            // No onCompleted here, so the subscription stays open after the value.
            case 6:
                emitter.onNext(engineResponse);
                break;
            case 7:
                emitter.onNext(engineResponse);
                emitter.onCompleted();
                break;
            case 8:
                emitter.onNext(engineResponse);
                emitter.onCompleted();
                break;
            // success and error message are always copied from the EngineResponse; verified is
            // added only when the payload is a map.
            case 9:
                ResetResult resetResult = new ResetResult();
                boolean isSuccess = engineResponse.isSuccess();
                String errorMessage = engineResponse.getErrorMessage();
                resetResult.success = isSuccess;
                resetResult.message = errorMessage;
                if (engineResponse.getResponse() instanceof HashMap) {
                    HashMap<String, Object> responseMap = (HashMap<String, Object>) engineResponse.getResponse();
                    HashUtil hashUtil = new HashUtil(responseMap);
                    Boolean verified = hashUtil.optBoolean("verified");
                    resetResult.verified = verified;
                }
                emitter.onNext(resetResult);
                emitter.onCompleted();
                break;
            case 10:
                emitter.onNext(engineResponse);
                emitter.onCompleted();
                break;
            case 11:
                emitter.onNext(engineResponse);
                emitter.onCompleted();
                break;
            case 12:
                emitter.onNext(engineResponse);
                emitter.onCompleted();
                break;
            case 13:
                emitter.onNext(engineResponse);
                emitter.onCompleted();
                break;
            case 14:
                emitter.onNext(engineResponse);
                emitter.onCompleted();
                break;
            // Every type not listed above builds a CacheEntry, including negative values.
            // is_login_mod defaults to true when absent. loaded always takes the result flag, but
            // value takes it only when is_login_mod is true. Example: {result: true, is_login_mod:
            // false} sets loaded true and does not assign value.
            default:
                HashMap<String, Object> hashMap = (HashMap<String, Object>) engineResponse.getResponse();
                HashUtil hashUtil = new HashUtil(hashMap);
                Boolean isLoginMod = hashUtil.optBoolean("is_login_mod", true);
                CacheEntry entry = new CacheEntry(isLoginMod);
                entry.loaded = hashUtil.optBoolean("result");
                String resultText = hashUtil.optString("result_text");
                if (isLoginMod) {
                    entry.value = hashUtil.optBoolean("result");
                }
                emitter.onNext(entry);
                emitter.onCompleted();
                break;
        }
    }



}
