/*
 * Sends a token and a device UUID to the URL that DirectoryUrlUtil.getRegisterTokenRb builds,
 * always passing -1 as the third argument. The request is async and fire-and-forget, so the caller
 * learns nothing about the outcome.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.network.engine.DirectoryUrlUtil;

public class GetRegisterTokenRbAction {
    private Context mContext;

    public GetRegisterTokenRbAction(Context context) {
        mContext = context;
    }

    public void registerTokenRb(String token, String deviceUUID) {
        String url = DirectoryUrlUtil.getRegisterTokenRb(mContext, token, -1, deviceUUID);
        // The callback body is empty, so the result is discarded whether the request succeeds or
        // fails.
        new MelvodexAjaxAction(mContext).getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object result) {


            }
        });
    }
}
