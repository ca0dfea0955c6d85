/*
 * Asks the server whether a retrieve string identifies an existing silent user, and if so stores
 * that user's identity locally. The GET goes through MelvodexAjaxAction. asyncParse turns the raw
 * result into a Boolean via parseResult, and actionCallBack passes that outcome to the callback
 * stored by retrive.
 */
package com.melvodex.base.network.action;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;

import org.json.JSONObject;

public class UserRetrieveAction {
    IUserRetrieveCallback mCallback;

    public UserRetrieveAction() {

    }

    /**
     * Three outcomes. null means no response or a failed status. FALSE means the data has no
     * existing_silent_user object. TRUE means that object was found and saved through MelvodexId.
     */
    private Boolean parseResult(MelvodexResponse response) {
        if (response == null)
            return null;

        if (!response.isStatus())
            return null;

        JSONObject data = response.getData();

        if (data == null
                || data.optJSONObject("existing_silent_user") == null)
            return Boolean.FALSE;

        // Persists the found user's identity before reporting TRUE, so later requests can pick up
        // its au_id and token.
        MelvodexId.getInstance().saveMelvodexId(data.optJSONObject("existing_silent_user"), true);

        return Boolean.TRUE;
    }

    public void retrive(int kind, final String retrieveStr, IUserRetrieveCallback callback) {
        mCallback = callback;

        TKBaseApplication context = TKBaseApplication.getInstance();

        String url = DirectoryUrlUtil.getByoUserRetrieveUrl(context, kind, retrieveStr);
        MelvodexAjaxAction action = new MelvodexAjaxAction(context);
        action.getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object result) {
                if (mCallback == null) {
                    return;
                }

                // The cast assumes result is the Boolean produced by asyncParse. null gives
                // (false, false), FALSE gives (true, false), and TRUE gives (true, true).
                mCallback.retrieveFinish(result != null, result != null && (Boolean) result);
            }

            @Override
            public Object asyncParse(Object result) {
                return parseResult(MelvodexResponse.responseParser(result));
            }
        });
    }

    public interface IUserRetrieveCallback {
        void retrieveFinish(boolean isSuccess, boolean isSiltentUser);
    }
}
