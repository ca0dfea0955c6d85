/*
 * Wraps OkTkAjaxAction behind one facade for GET, POST, PUT and DELETE requests whose responses
 * are JSON objects or arrays. Each call is forwarded to the wrapped action with the same URL and
 * callback. Before forwarding, the POST variants flatten their parameter maps into string-valued
 * maps. ActionCallBack is the single result type: an error delivers null to actionCallBack, and
 * asyncParse casts the parsed result without checking it.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.network.engine.AsyncParseCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 使用ajax获取数据的类
 */
public class MelvodexAjaxAction {

    /**
     * Created in the constructor and used by every request method.
     */
    private OkTkAjaxAction mAction;

    public MelvodexAjaxAction(Context context) {
        mAction = new OkTkAjaxAction(context);
    }

    /**
     * Settings made here apply to the one wrapped action, and so to every later request from this
     * instance.
     */
    public void setNeedRetry(boolean status){
        if (mAction != null){
            mAction.setNeedRetry(status);
        }
    }

    public void setWriteTimeout(long writeTimeout){
        if (mAction != null){
            mAction.setWriteTimeout(writeTimeout);
        }
    }

    public void getJsonObjectAction(String url, final ActionCallBack<JSONObject> callBack) {
        mAction.getJsonObjectAction(url, callBack);
    }

    public void getJsonArrayAction(String url, final ActionCallBack<JSONArray> callBack) {
        mAction.getJsonArrayAction(url, callBack);
    }

    public void postJsonObjectAction(String url, HashMap<String,?> backParams,final ActionCallBack<JSONObject> callBack) {
        // Each value is turned into a string with toString. An entry whose value is null, or whose
        // toString throws, is dropped without notice.
        HashMap<String,String> params = new HashMap<>();
        if (backParams != null){
            for (Map.Entry<String,?> entry : backParams.entrySet()) {
                try {
                    params.put(entry.getKey(),entry.getValue().toString());
                } catch (Exception exception) {
                }
            }
        }
        mAction.postJsonObjectAction(url, params, callBack);
    }

    /**
     * Makes the same call as getJsonObjectAction.
     */
    public void getJsonObjectActionForBlog(String url, final ActionCallBack<JSONObject> callBack) {
        mAction.getJsonObjectAction(url, callBack);
    }

    public void postJsonArrayAction(String url, HashMap<String,?> backParams, final ActionCallBack<JSONArray> callBack) {
        HashMap<String,String> params = new HashMap<>();
        if (backParams != null) {
            for (Map.Entry<String, ?> entry : backParams.entrySet()) {
                try {
                    params.put(entry.getKey(), entry.getValue().toString());
                } catch (Exception exception) {
                }
            }
        }
        mAction.postJsonArrayPostAction(url, params,callBack);
    }

    public void deleteJsonObjectAction(String url, final ActionCallBack<JSONObject> callBack) {
        mAction.deleteJsonObjectAction(url, callBack);
    }
    
    /**
     * The Sync variants hand off to the wrapped action's synchronous calls and convert parameters
     * the same way as the async POST methods.
     */
    public void postSyncJsonObjectAction(String url, HashMap<String,?> backParams,final ActionCallBack<JSONObject> callBack){
        HashMap<String,String> params = new HashMap<>();
        if (backParams != null) {
            for (Map.Entry<String, ?> entry : backParams.entrySet()) {
                try {
                    params.put(entry.getKey(), entry.getValue().toString());
                } catch (Exception exception) {
                }
            }
        }
        mAction.postSyncJsonObjectAction(url,params,callBack);
    }

    public void postSyncJsonArryObjectAction(String url, HashMap<String,?> backParams, final ActionCallBack<JSONArray> callBack) {
        HashMap<String,String> params = new HashMap<>();
        if (backParams != null) {
            for (Map.Entry<String, ?> entry : backParams.entrySet()) {
                try {
                    params.put(entry.getKey(), entry.getValue().toString());
                } catch (Exception exception) {
                }
            }
        }
        mAction.postSyncJsonArrayPostAction(url,params,callBack);
    }

    public void putJsonObjectAction(String url, final ActionCallBack<JSONObject> callBack) {
        mAction.putJsonObjectAction(url, callBack);
    }

    /**
     * The raw ActionCallBack type means the result type is not checked here.
     */
    public void getSyncJsonObjectAction(String url, final ActionCallBack callBack) {
        mAction.syncGetJsonObjectAction(url, callBack);
    }

    public void getSyncJsonArryObjectAction(String url, final ActionCallBack callBack) {
        mAction.getSyncJsonArrayAction(url, callBack);
    }

    public static abstract class ActionCallBack<T> implements AsyncParseCallback<T> {

        public abstract void actionCallBack(final T result);

        /**
         * The default error handling passes null as the result, so each actionCallBack must accept
         * null.
         */
        public void actionErrorBack(Call call, Exception e) {
            actionCallBack(null);
        }

        @Override
        public T asyncParse(Object result) {
            // An unchecked cast: a result of the wrong type fails only where it is later used as
            // T.
            return (T)result;
        }
    }
}
