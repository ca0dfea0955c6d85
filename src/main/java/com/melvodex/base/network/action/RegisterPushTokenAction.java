/*
 * Registers a push token with the server through a GET to a url built from the token. If the
 * response is missing or has a false status, it tries the backup url once, and the final response
 * goes to the caller's Callback.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.MelvodexInternalLog;

public class RegisterPushTokenAction {

    private Context mContext;

    public RegisterPushTokenAction(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * isLogin true skips the 24-hour throttle. The token is placed in the request url.
     */
    public void registerPushToken(boolean isLogin, final String token, final Callback callback) {
        if (mContext != null) {
            // The throttle applies only while logged in with a MelvodexId. Otherwise every call
            // with a token proceeds.
            if (MelvodexId.getInstance().isMelvodexIdLogin()) {// unless forced, register at most once every 24 hours
                long latestRegistTime = Prefs.get(mContext).getLong("latest_regist_token_time_964", 0l);
                long nowTime = System.currentTimeMillis();
                // A stored time 10 hours old gives 36,000,000 ms, which is below 86,400,000, so
                // the call returns. The default of 0 always passes.
                if (!isLogin && (nowTime - latestRegistTime < 24 * 60 * 60 * 1000)) {
                    return;
                }
            }
            // An empty token stops here, after the throttle check, and callback is never called.
            if (StringUtil.isEmpty(token))
                return;
            String pushTokenUrl = DirectoryUrlUtil.getRegisterPushTokenUrl(mContext, token);
            L.d("push", token);
            MelvodexInternalLog.d("push", "registToken url " + pushTokenUrl);
            new MelvodexAjaxAction(mContext).getJsonObjectAction(pushTokenUrl, new MelvodexAjaxAction.ActionCallBack() {
                @Override
                public void actionCallBack(Object result) {
                    MelvodexResponse melvodexResponse = MelvodexResponse.responseParser(result);
                    // A missing or failed response triggers one request to the backup url. Its
                    // result goes to callback whatever it contains, with no further fallback.
                    if (melvodexResponse == null || !melvodexResponse.isStatus()) {
                        String backupPushTokenUrl = DirectoryUrlUtil.getBackupRegisterPushTokenUrl(mContext, token);
                        new MelvodexAjaxAction(mContext).getJsonObjectAction(backupPushTokenUrl, new MelvodexAjaxAction.ActionCallBack() {
                            @Override
                            public void actionCallBack(Object result) {
                                if (callback != null)
                                    callback.callback(result);
                            }
                        });
                    } else {
                        if (callback != null)
                            callback.callback(result);
                    }
                }
            });
        }
    }

    /**
     * Receives the raw response object, not the parsed MelvodexResponse.
     */
    public interface Callback{
        public void callback(Object data);
    }

}
