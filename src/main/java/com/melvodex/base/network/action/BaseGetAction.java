/*
 * Static helpers that send a GET through MelvodexAjaxAction, by its async-style call in doAction
 * or its sync call in doSyncAction. Each hands the parsed MelvodexResponse to an optional
 * Callback.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.StringUtil;

public class BaseGetAction {

    /**
     * Fire-and-forget form: the reply is discarded.
     */
    public static void doAction(Context mContext, String url) {
        doAction(mContext,url, null);
    }

    public static void doSyncAction(Context mContext, String url, final Callback callback) {
        // A null context or empty URL returns at once without sending, and the callback is never
        // invoked, so callers cannot rely on it always firing.
        if(mContext == null || StringUtil.isEmpty(url))
            return;

        new MelvodexAjaxAction(mContext).getSyncJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object returnObj) {
                // With no callback the reply is not even parsed.
                if(callback == null) return;
                MelvodexResponse response = MelvodexResponse.responseParser(returnObj);
                callback.callback(response);
            }
        });
    }

    public static void doAction(Context mContext, String url, final Callback callback) {
        if(mContext == null || StringUtil.isEmpty(url))
            return;

        new MelvodexAjaxAction(mContext).getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object returnObj) {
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
