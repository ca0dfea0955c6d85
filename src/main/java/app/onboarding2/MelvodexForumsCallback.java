/*
 * Parses the forum search reply into an OnboardingResult: a parsed reply emits a result and
 * completes, an unparsable one emits null and completes, and a request failure reaches onError.
 */
package app.onboarding2;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;

import rx.Emitter;

public final class MelvodexForumsCallback extends MelvodexAjaxAction.ActionCallBack {

    public final Emitter emitter;
    public final ForumSearchAction parent;

    public MelvodexForumsCallback(ForumSearchAction parent, Emitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void actionCallBack(Object result) {
        // Stays null when the reply cannot be parsed or has no data object, and subscribers then
        // receive null.
        OnboardingResult onboardingResult = null;

        // 1. parse the result
        MelvodexResponse response = MelvodexResponse.responseParser(result);
        if (response != null && response.getData() != null) {
            JSONUtil jsonUtil = new JSONUtil(response.getData());
            JSONArray melvodexForumsArray = jsonUtil.optJSONArray("melvodex_forums");

            // forums is null when "melvodex_forums" is missing or empty.
            ArrayList forums = parent.owner.parseForums(melvodexForumsArray);
            onboardingResult = new OnboardingResult();
            // The status is copied even when false, so a failed status still yields a result
            // object.
            onboardingResult.status = response.isStatus();
            response.getErrCode();
            onboardingResult.forums = forums;
        }

        emitter.onNext(onboardingResult);
        emitter.onCompleted();
    }

    @Override
    public void actionErrorBack(Call call, Exception e) {
        // The base class handling runs first, then the error ends the stream.
        super.actionErrorBack(call, e);
        emitter.onError(e);
    }

}
