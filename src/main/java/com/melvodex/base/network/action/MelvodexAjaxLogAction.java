/*
 * Sends a GET request to a logging URL and ignores the response.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import org.json.JSONObject;

public class MelvodexAjaxLogAction {

    private MelvodexAjaxAction mMelvodexAjaxAction;
    private Context activity;

    public MelvodexAjaxLogAction(Context activity) {
        this.activity = activity;
        this.mMelvodexAjaxAction = new MelvodexAjaxAction(activity);
    }

    /**
     * 请求日志地址，忽略返回结果
     */
    public void logMelvodexLog(String string) {
        // The callback is empty, and by default errors arrive as a null result, so both success
        // and failure are discarded.
        mMelvodexAjaxAction.getJsonObjectAction(string, new MelvodexAjaxAction.ActionCallBack<JSONObject>() {
            @Override
            public void actionCallBack(final JSONObject result) {
            }
        });
    }
}
