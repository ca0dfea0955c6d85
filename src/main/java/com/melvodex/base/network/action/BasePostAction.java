/*
 * Static helper that POSTs a parameter map through MelvodexAjaxAction and passes the parsed
 * MelvodexResponse to an optional Callback.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.network.engine.MelvodexResponse;

import java.util.HashMap;

public class BasePostAction {
    public static void doAction(Context mContext, String url, HashMap<String, Object> params) {
        doAction(mContext,url, params, null);
    }

    public static void doAction(Context mContext, String url, HashMap<String, Object> params, final Callback callback) {
        // Only a null context aborts here; the URL is handed on without any emptiness check.
        if(mContext == null)
            return;

        // A null map is replaced by an empty one, so a POST with no parameters is still sent.
        if(params == null) params = new HashMap<>();

        new MelvodexAjaxAction(mContext).postJsonObjectAction(url, params, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object returnObj) {
                // With no callback the reply is dropped unparsed.
                if(callback == null) return;
                MelvodexResponse response = MelvodexResponse.responseParser(returnObj);
                callback.callback(response);
            }
        });
    }

    public interface Callback {
        void callback(MelvodexResponse response);
    }
}
