/*
 * getConfig(callback) stores the listener and starts a fetch; the engine replies through callBack,
 * which parseResult turns into a success or error call. A failed fetch is repeated at most twice,
 * first with agent mode on and then with request compression off. Each attempt runs on a fresh
 * engine built from the same ForumStatus. A good reply becomes a ForumConfig that is attached to
 * the status, cached, copied onto the forum and pushed to the ForumStatusFactory instance.
 * Transport flags are kept in default shared preferences and cleared after the last failed retry.
 */
package com.melvodex.base.network.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.ForumConfig;
import com.melvodex.base.forum.ForumCacheHelper;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Fetches a forum's get_config through MelvodexEngine, retries with changed request flags on
 * failure, and reports through ActionCallBack.
 */
public class ForumConfigAction extends SimpleTryTwiceCallBack {
    private Context context;
    private ForumStatus forumStatus;
    private MelvodexEngine engine;
    /**
     * Both timeouts stay null until setTimeOut; they are applied to new engines only when both are
     * set.
     */
    private Integer connectTimeOut;
    private Integer readTimeOut;
    private final static String METHOD_NAME = "get_config";
    /**
     * Counts retries of the current fetch sequence, from 0 up to 2.
     */
    private int retryCount = 0;
    private MelvodexEngine.CallMethod callMethod;
    private ActionCallBack mActionCallBack;
    /**
     * Holds result_text from the last parsed reply so parseResult can report it.
     */
    private String resultTex;

    public interface ActionCallBack{
        void actionSuccessBack(ForumStatus forumStatus);
        void actionErrorBack(int errorCode, String errorMsg);
    }

    public ForumConfigAction(Context context, ForumStatus forumStatus, MelvodexEngine.CallMethod callMethod) {
        this.context = context.getApplicationContext();
        this.forumStatus = forumStatus;
        this.callMethod = callMethod;
    }

    private boolean analyticResult(HashMap map) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The flags behind this reply are saved under "<forumId>|..." keys before the config is
        // checked, so they are stored even when the result turns out false.
        ed.putBoolean(forumStatus.getForumId() + "|agent", forumStatus.isAgent());
        ed.putBoolean(forumStatus.getForumId()+"|request_zip_v2", forumStatus.isRequestZip());
        ed.putBoolean(forumStatus.getForumId()+"|response_zip", forumStatus.getUseZip());
        ed.putBoolean(forumStatus.getForumId()+"|content_type", forumStatus.isContentType());
        ed.apply();
        HashUtil hashUtil = new HashUtil(map);
        // A missing "result" key counts as true, so success then depends only on the config
        // parsing.
        boolean result = hashUtil.optBoolean("result", true);
        resultTex = hashUtil.optString("result_text");
        ForumConfig forumConfig = ForumConfig.parse(context, Integer.valueOf(forumStatus.getForumId()), map);
        // If result is true but parsing yields null, true is still returned and forumStatus keeps
        // its earlier config.
        if(forumConfig != null && result){
            forumStatus.setConfig(forumConfig);
            ForumCacheHelper.saveForumConfig(context, forumConfig, 0L);
            forumConfig.copyPropertyToForum(forumStatus.melvodexForum);
            // Any exception here or in parse propagates to parseResult, which treats it as a
            // failed result.
            if(forumConfig.getVersion().startsWith("wbb") || forumConfig.getVersion().startsWith("dev")) {
                Prefs.get(context).edit().putBoolean("should_rate", false).apply();
            }
            // The shared status held by ForumStatusFactory for this ID, when present, gets the
            // same config so other holders see it.
            if (ForumStatusFactory.getInstance().getForumStatus(forumStatus.getId()) != null) {
                ForumStatusFactory.getInstance().getForumStatus(forumStatus.getId()).setConfig(forumConfig);
            }
        }
        return result;
    }

    private void getConfig(){
        // Passing this as the callback routes every reply of this engine to callBack.
        engine = new MelvodexEngine(this ,forumStatus,context);
        if (connectTimeOut != null && readTimeOut != null)
            engine.setTimeOut(connectTimeOut, readTimeOut);
        setTryTwice(true);
        LinkedHashMap params = new LinkedHashMap<>();
        // callMethod, fixed in the constructor, picks the async or sync call for the first fetch
        // and every retry.
        if (callMethod == MelvodexEngine.CallMethod.ASNC)
            engine.call(METHOD_NAME,params, MelvodexEngine.PluginType.JSON);
        else
            engine.syncCall(METHOD_NAME,params, MelvodexEngine.PluginType.JSON);
    }

    private void parseResult(EngineResponse  response){
        // Without a listener or context the reply is dropped and no retry starts.
        if(context == null || null == mActionCallBack )
            return;
        // Integer division buckets the HTTP status: 404/100 is 4 and 503/100 is 5, so any client
        // or server error fails at once with code -1 and no retry, while 200 passes on.
        if(response == null || response.getResponseHttpStatusCode() / 100 == 4 || response.getResponseHttpStatusCode() / 100 == 5) {
            mActionCallBack.actionErrorBack(-1 ,context.getString(R.string.network_error_param, METHOD_NAME));
            return;
        }
        if(!response.isSuccess()){
            // Reason 4098 is reported as is and never retried.
            if(response.getResultReason() == 4098){
                mActionCallBack.actionErrorBack(response.getResultReason(), response.getErrorMessage());
                return;
            }
            // Trace: the first failure sets agent mode and makes retryCount 1, and the second
            // turns off request compression and makes it 2. The third failure reaches the else
            // branch, so at most three fetches are made.
            if(retryCount < 2){
                if (retryCount==0)
                    forumStatus.setAgent(true);
                if(retryCount==1)
                    forumStatus.setRequestZip(false);
                retryCount++;
                engine.setForumStatus(forumStatus);
                getConfig();
            }else{
                // Reset so a later getConfig call starts a fresh retry sequence; the saved
                // per-forum flags are dropped too.
                retryCount = 0;
                SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
                ed.remove(forumStatus.getForumId() + "|agent");
                ed.remove(forumStatus.getForumId()+"|request_zip_v2");
                ed.remove(forumStatus.getForumId()+"|response_zip");
                ed.remove(forumStatus.getForumId()+"|content_type");
                ed.apply();
                if(!StringUtil.isEmpty(response.getErrorMessage()))
                    mActionCallBack.actionErrorBack(response.getResultReason(), response.getErrorMessage());
                else
                    mActionCallBack.actionErrorBack(response.getResultReason() , context.getString(R.string.network_error_param, METHOD_NAME));
            }
            return;
        }
        // A successful response body is expected to be a HashMap; any other type makes this cast
        // throw.
        HashMap map = (HashMap)response.getResponse();
        if(map == null) {
            mActionCallBack.actionErrorBack(response.getResultReason(), context.getString(R.string.network_error_param, METHOD_NAME));
            return;
        }
        boolean result = false;
        // Exceptions from analyticResult are swallowed and leave result false, so they surface as
        // a config error.
        try {
             result = analyticResult(map);
        }catch (Exception e){
        }
        if(!result) {
            forumStatus.setExceptionConfig(true);
            if (TextUtils.isEmpty(resultTex))
                resultTex = context.getString(R.string.network_error_param, METHOD_NAME);
            mActionCallBack.actionErrorBack(response.getResultReason(), resultTex);
            // Cleared so a later failure without result_text does not repeat this message.
            resultTex = "";
            return;
        }
        forumStatus.setExceptionConfig(false);
        mActionCallBack.actionSuccessBack(forumStatus);
    }

    @Override
    public void callBack(EngineResponse response) {
        parseResult(response);
    }

    /**
     * Applies to the current engine and to every engine getConfig creates later, including
     * retries.
     */
    public void setTimeOut(int connectTimeOut, int readTimeOut){
        this.connectTimeOut = connectTimeOut;
        this.readTimeOut = readTimeOut;
        if (engine != null)
            engine.setTimeOut(connectTimeOut, readTimeOut);
    }

    /**
     * Public entry point; a second call replaces the listener, so only the newest one hears later
     * replies.
     */
    public void getConfig(ActionCallBack actionCallBack){
        this.mActionCallBack = actionCallBack;
        getConfig();
    }
}
