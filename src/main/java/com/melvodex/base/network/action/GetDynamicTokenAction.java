/*
 * Gets a dynamic token for a forum id. Unless ignoreCache is set, it first checks
 * DynamicTokenCacheHelper, and otherwise it requests a token from the server. A non-empty token
 * from the server is saved back into the cache. The callback always reports whether a token
 * exists, the token itself, whether it came from the cache, and an error message. The CallMethod
 * given to the constructor chooses between the async and the sync ajax call. Both paths end in
 * paresResult, which reads the callback from a field, so the callback from the most recent call on
 * this instance receives the result.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.cache.pref.DynamicTokenCacheHelper;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.NetWorkBlockChecker;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

public class GetDynamicTokenAction {
    private Context mContext;
    private GetDynamicTokenCallback mGetDynamicTokenCallback;
    private MelvodexEngine.CallMethod mCallMethod;
    private int connectTimeOut;
    private int writeTimeOut;

    public void setTimeOut(int connectTimeOut, int writeTimeOut) {
        this.connectTimeOut = connectTimeOut;
        this.writeTimeOut = writeTimeOut;
    }

    public GetDynamicTokenAction(Context context) {
        // If no call method is given, the async mode ASNC is used.
        this(context, MelvodexEngine.CallMethod.ASNC);
    }

    public GetDynamicTokenAction(Context context, MelvodexEngine.CallMethod callMethod) {
        mContext = context.getApplicationContext();
        mCallMethod = callMethod;
    }

    public void getDynamicToken(final int fid, boolean ignoreCache, GetDynamicTokenCallback getDynamicTokenCallback) {
        // The callback is stored before the arguments are checked. A non-positive fid or a null
        // context returns silently and no callback is invoked.
        mGetDynamicTokenCallback = getDynamicTokenCallback;

        if (mContext == null || fid <= 0) {
            return;
        }

        // The cache is checked only when a callback is present. With a null callback the request
        // is still sent, and the token it returns is still cached.
        if (!ignoreCache && getDynamicTokenCallback != null) {
            String cacheDynamicToken = DynamicTokenCacheHelper.getToken(fid);
            if (!StringUtil.isEmpty(cacheDynamicToken)) {
                // On a cache hit, no request is sent, fromCache is true and the error message is
                // empty.
                mGetDynamicTokenCallback.callback(true, cacheDynamicToken, true, "");
                return;
            }
        }
        final String url = DirectoryUrlUtil.getCreateDynamicToken4SignUrl(mContext, fid);
        MelvodexAjaxAction ajaxAction = new MelvodexAjaxAction(mContext);
        // Turns on the ajax action's retry option for this request.
        ajaxAction.setNeedRetry(true);

        if (mCallMethod == MelvodexEngine.CallMethod.ASNC) {
            ajaxAction.getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
                @Override
                public void actionCallBack(Object result) {
                    paresResult(fid, result);
                }
            });
        }else {
            ajaxAction.getSyncJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
                @Override
                public void actionCallBack(Object result) {
                    paresResult(fid, result);
                }
            });
        }
    }

    /**
     * The error text is built from the string resource R.string.tk_api_error_param. When there is
     * no response, it is filled with "NoResponse" and "null". When there is a response without a
     * token, it is filled with the response's error code and server. In both cases fromCache is
     * false.
     */
    private void paresResult(int fid, Object result) {
        MelvodexResponse response = MelvodexResponse.responseParser(result);
        String dynamicToken = "";
        String errorMsg = "";

        if (response == null) {
            // A response that cannot be parsed also starts a network-block check, which may show a
            // dialog.
            new NetWorkBlockChecker(mContext).checkBlockAndShowDialog(true);
        }
        else {
            JSONUtil jsonUtil = new JSONUtil(response.getData());
            dynamicToken = jsonUtil.optString("dynamic_token");
        }

        // Only a non-empty token is written to the cache, so a failed request leaves any earlier
        // cached token in place.
        if (!StringUtil.isEmpty(dynamicToken)) {
            DynamicTokenCacheHelper.saveToken(fid, dynamicToken);
        } else {
            errorMsg = response != null ?
                    mContext.getResources().getString(R.string.tk_api_error_param, "dynamic_token", String.valueOf(response.getErrCode()), response.getServer())
                    : mContext.getResources().getString(R.string.tk_api_error_param, "dynamic_token", "NoResponse", "null");
        }
        if (mGetDynamicTokenCallback != null) {
            mGetDynamicTokenCallback.callback(!StringUtil.isEmpty(dynamicToken), dynamicToken, false, errorMsg);
        }
    }

    public interface GetDynamicTokenCallback {
        void callback(boolean hasDynamicToken, String token, boolean fromCache, String errorMsg);
    }
}
