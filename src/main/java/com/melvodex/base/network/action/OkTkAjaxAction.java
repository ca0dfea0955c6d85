/*
 * Wraps the directory HTTP client to send GET, POST, PUT and DELETE requests and hand their JSON
 * object or array responses to a MelvodexAjaxAction.ActionCallBack. Each action method builds a
 * RequestCall and applies the optional timeout from setWriteTimeout. It then runs the call either
 * asynchronously with execute or blocking with syncExecute. Failures from every method go through
 * handlerCallback. When setNeedRetry(true) is in effect, handlerCallback swaps the failed url's
 * scheme and host for a backup address from getBackUpMap and re-issues a request of the kind named
 * by the Action. Otherwise it passes the error to actionErrorBack.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import androidx.fragment.app.StringAndMapHelpers;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.engine.OkDirectoryHttpUtils;
import com.melvodex.base.network.engine.OkTkJsonArrayCallback;
import com.melvodex.base.network.engine.OkTkJsonCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.net.URI;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request encapsulation, specifically handling the request address
 */

public class OkTkAjaxAction {

    private Context mContext;
    /**
     * In milliseconds. The default of 0 means no override, and a positive value is applied to both
     * the write and the read timeout of each request.
     */
    private long writeTimeout = 0;
    /**
     * When true, a failed request whose scheme and host appear in getBackUpMap is re-sent to the
     * backup address before any error reaches the callback.
     */
    private boolean needRetry = false;

    /**
     * Set to true when a backup url was found for the latest failure, and to false when none was.
     */
    private boolean tryRetry = false;

    /**
     * Keeps only the application context, so the instance does not hold on to an Activity.
     */
    public OkTkAjaxAction(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Tells handlerCallback which method to re-issue on retry. SyncGetObject is the only blocking
     * kind, so only that request retries synchronously.
     */
    public enum Action {
        GetObject,
        GetArray,
        PostObject,
        PostArray,
        DeleteObject,
        PutObject,
        SyncGetObject,
    }

    /**
     * The error path for every action method. param holds the POST parameters to resend and is
     * null for GET, PUT and DELETE, while requestType picks the method that re-issues the request.
     */
    private void handlerCallback(String url, HashMap<String, String> param, Action requestType, MelvodexAjaxAction.ActionCallBack callBack, Call call, Exception e) {
        String method = null;

        // Builds a map of host, endpoint path, user id, user name and error reason from the failed
        // call. Any exception thrown here, for example from a null call or exception, is swallowed
        // so that the retry and error callback below still run.
        try {
            String filterUrl = "api/user/info/";
            // User info urls are recorded under the fixed prefix instead of a parsed path.
            if (call.request().url().toString().contains(filterUrl)) {
                method = filterUrl;
            } else {
                String urk = call.request().url().toString();
                if ("GET".equalsIgnoreCase(call.request().method())) {
                    method = urk.replaceAll(".*?\\.com/?(.*?)\\?.*", "$1");
                } else if ("POST".equalsIgnoreCase(call.request().method())) {
                    method = urk.replaceAll(".*?\\.com/?(.*?)", "$1");
                }

            }

            HashMap<String, String> errMap = new HashMap<>();
            errMap.put("host", call.request().url().host());
            // method stays null for PUT, DELETE and other verbs, and then no method entry is
            // added.
            if (method != null) {
                errMap.put("method", method);
            }

            errMap.put("uid", String.valueOf(MelvodexId.getInstance().getAuid()));
            errMap.put("username", String.valueOf(MelvodexId.getInstance().getUsername()));
            errMap.put("reason", e.toString());
        }catch (Exception e1) {

        }

        if (needRetry) {
            HashMap<String, String> backUpMap = getBackUpMap();
            // URI.create throws on a malformed url; such a url has no backup, so the error is reported below.
            String schemeAndHost;
            try {
                URI uri = URI.create(url);
                schemeAndHost = uri.getScheme() + "://" + uri.getHost();
            } catch (IllegalArgumentException iae) {
                schemeAndHost = null;
            }
            String backUpBaseUrl = backUpMap.get(schemeAndHost);
            if (null != backUpBaseUrl) {
                tryRetry = true;
                String backUpUrl = url.replace(schemeAndHost, backUpBaseUrl);
                //retry
                switch (requestType) {
                    case GetObject:
                        getJsonObjectAction(backUpUrl, callBack);
                        return;
                    case PostObject:
                        postJsonObjectAction(backUpUrl, param, callBack);
                        return;
                    case GetArray:
                        getJsonArrayAction(backUpUrl, callBack);
                        return;
                    case PostArray:
                        postJsonArrayPostAction(backUpUrl, param, callBack);
                        return;
                    case PutObject:
                        putJsonObjectAction(backUpUrl, callBack);
                        return;
                    case DeleteObject:
                        deleteJsonObjectAction(backUpUrl, callBack);
                        return;
                    case SyncGetObject:
                        syncGetJsonObjectAction(backUpUrl, callBack);
                        return;
                }
            } else {
                tryRetry = false;
            }
        }
        // Reached when retry is off, when no backup exists for the host, or when the url could not
        // be parsed.
        if (callBack != null) {
            callBack.actionErrorBack(call, e);
        }

    }

    /**
     * The flag is read only when an error arrives, so setting it also affects requests that are
     * already pending.
     */
    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    /**
     * Takes seconds and stores milliseconds, so 15 becomes 15000. A value of 0 or less leaves the
     * call's timeouts unchanged.
     */
    public void setWriteTimeout(long timeout) {
        this.writeTimeout = timeout * 1000;
    }

    // Maps a base url to the base url used when retrying
    public HashMap<String, String> getBackUpMap() {
        // Keys and values are scheme-plus-host strings with no trailing slash, which matches the
        // key built in handlerCallback.
        return StringAndMapHelpers.mapOf("https://apis.directory.example",
                "https://search.directory.example",
                "https://apis.directory.example",
                "https://search.directory.example");
    }

    /**
     * Asynchronous GET with a JSON object body. On failure the url is kept for a possible retry as
     * Action.GetObject.
     */
    public void getJsonObjectAction(final String url, final MelvodexAjaxAction.ActionCallBack callBack) {
        RequestCall call = OkDirectoryHttpUtils.get().url(url).build();
        if (writeTimeout > 0) {
            call.writeTimeOut(writeTimeout);
            call.readTimeOut(writeTimeout);
        }
        call.execute(OkDirectoryHttpUtils.getInstance(mContext), new OkTkJsonCallback() {
            @Override
            public void onResponse(Object response) {
                if (callBack != null)
                    callBack.actionCallBack(response);
            }

            @Override
            public void onError(Call response, Exception e) {
                // With no callback the error is dropped entirely, so no retry happens either.
                if (callBack != null)
                    handlerCallback(url, null, Action.GetObject, callBack, response, e);
            }

            // Lets the caller turn the JSON into its own model. Without a callback the raw
            // JSONObject is returned.
            @Override
            public Object asyncParseData(JSONObject object) {
                if (callBack != null)
                    return callBack.asyncParse(object);
                else
                    return object;
            }
        });
    }

    /**
     * Same flow as getJsonObjectAction, but the body is parsed as a JSON array and a retry runs as
     * Action.GetArray.
     */
    public void getJsonArrayAction(final String url, final MelvodexAjaxAction.ActionCallBack callBack) {
        RequestCall call = OkDirectoryHttpUtils.get().url(url).build();
        if (writeTimeout > 0) {
            call.writeTimeOut(writeTimeout);
            call.readTimeOut(writeTimeout);
        }
        call.execute(OkDirectoryHttpUtils.getInstance(mContext), new OkTkJsonArrayCallback() {
            @Override
            public void onResponse(Object response) {
                if (callBack != null)
                    callBack.actionCallBack(response);
            }

            @Override
            public void onError(Call response, Exception e) {
                if (callBack != null)
                    handlerCallback(url, null, Action.GetArray, callBack, response, e);
            }

            @Override
            public Object asyncParseData(JSONArray array) {
                if (callBack != null)
                    return callBack.asyncParse(array);
                else
                    return array;
            }
        });
    }


    /**
     * Asynchronous POST of param. The same map is resent unchanged if the request is retried.
     */
    public void postJsonObjectAction(final String url, final HashMap<String, String> param, final MelvodexAjaxAction.ActionCallBack callBack) {
        RequestCall call = OkDirectoryHttpUtils.post().url(url).params(param).build();
        if (writeTimeout > 0) {
            call.writeTimeOut(writeTimeout);
            call.readTimeOut(writeTimeout);
        }
        call.execute(OkDirectoryHttpUtils.getInstance(mContext), new OkTkJsonCallback() {
            @Override
            public void onResponse(Object response) {
                if (callBack != null)
                    callBack.actionCallBack(response);
            }

            @Override
            public void onError(Call response, Exception e) {
                if (callBack != null)
                    handlerCallback(url, param, Action.PostObject, callBack, response, e);
            }

            @Override
            public Object asyncParseData(JSONObject object) {
                if (callBack != null)
                    return callBack.asyncParse(object);
                else
                    return object;
            }
        });

    }

    /**
     * POST with a JSON array response, retried as Action.PostArray.
     */
    public void postJsonArrayPostAction(final String url, final HashMap<String, String> param, final MelvodexAjaxAction.ActionCallBack callBack) {
        RequestCall call = OkDirectoryHttpUtils.post().url(url).params(param).build();
        if (writeTimeout > 0) {
            call.writeTimeOut(writeTimeout);
            call.readTimeOut(writeTimeout);
        }
        call.execute(OkDirectoryHttpUtils.getInstance(mContext), new OkTkJsonArrayCallback() {
            @Override
            public void onResponse(Object response) {
                if (callBack != null)
                    callBack.actionCallBack(response);
            }

            @Override
            public void onError(Call response, Exception e) {
                // Unlike most methods, this one calls handlerCallback even when callBack is null,
                // so a retry can still run. handlerCallback checks for null itself before
                // reporting the error.
                handlerCallback(url, param, Action.PostArray, callBack, response, e);
            }

            @Override
            public Object asyncParseData(JSONArray array) {
                if (callBack != null)
                    return callBack.asyncParse(array);
                else
                    return array;
            }
        });

    }

    /**
     * DELETE with no parameters, retried as Action.DeleteObject against the backup host.
     */
    public void deleteJsonObjectAction(final String url, final MelvodexAjaxAction.ActionCallBack callBack) {

        RequestCall call = OkDirectoryHttpUtils.delete().url(url).build();
        if (writeTimeout > 0) {
            call.writeTimeOut(writeTimeout);
            call.readTimeOut(writeTimeout);
        }
        call.execute(OkDirectoryHttpUtils.getInstance(mContext), new OkTkJsonCallback() {
            @Override
            public void onResponse(Object response) {
                if (callBack != null)
                    callBack.actionCallBack(response);
            }

            @Override
            public void onError(Call response, Exception e) {
                if (callBack != null)
                    handlerCallback(url, null, Action.DeleteObject, callBack, response, e);
            }

            @Override
            public Object asyncParseData(JSONObject object) {
                if (callBack != null)
                    return callBack.asyncParse(object);
                else
                    return object;
            }
        });

    }

    /**
     * PUT with no body parameters. A retry sends the same url rewritten to the backup host.
     */
    public void putJsonObjectAction(final String url, final MelvodexAjaxAction.ActionCallBack callBack) {
        RequestCall call = OkDirectoryHttpUtils.put().url(url).build();
        if (writeTimeout > 0) {
            call.writeTimeOut(writeTimeout);
            call.readTimeOut(writeTimeout);
        }
        call.execute(OkDirectoryHttpUtils.getInstance(mContext), new OkTkJsonCallback() {
            @Override
            public void onResponse(Object response) {
                if (callBack != null)
                    callBack.actionCallBack(response);
            }

            @Override
            public void onError(Call response, Exception e) {
                if (callBack != null)
                    handlerCallback(url, null, Action.PutObject, callBack, response, e);
            }

            @Override
            public Object asyncParseData(JSONObject object) {
                if (callBack != null)
                    return callBack.asyncParse(object);
                else
                    return object;
            }
        });

    }

    /**
     * Blocking variant using syncExecute. Its error is reported as Action.GetArray, so a retry
     * runs as the asynchronous getJsonArrayAction.
     */
    public void getSyncJsonArrayAction(final String url, final MelvodexAjaxAction.ActionCallBack callBack) {
        RequestCall call = OkDirectoryHttpUtils.get().url(url).build();
        if (writeTimeout > 0) {
            call.writeTimeOut(writeTimeout);
            call.readTimeOut(writeTimeout);
        }
        call.syncExecute(OkDirectoryHttpUtils.getInstance(mContext), new OkTkJsonArrayCallback() {
            @Override
            public void onResponse(Object response) {
                if (callBack != null)
                    callBack.actionCallBack(response);
            }

            @Override
            public void onError(Call response, Exception e) {
                if (callBack != null)
                    handlerCallback(url, null, Action.GetArray, callBack, response, e);
            }

            @Override
            public Object asyncParseData(JSONArray array) {
                if (callBack != null)
                    return callBack.asyncParse(array);
                else
                    return array;
            }
        });
    }

    /**
     * Blocking GET for a JSON object. It is the only method whose retry also blocks, because it
     * reports Action.SyncGetObject.
     */
    public void syncGetJsonObjectAction(final String url, final MelvodexAjaxAction.ActionCallBack callBack) {
        RequestCall call = OkDirectoryHttpUtils.get().url(url).build();
        if (writeTimeout > 0) {
            call.writeTimeOut(writeTimeout);
            call.readTimeOut(writeTimeout);
        }
        call.syncExecute(OkDirectoryHttpUtils.getInstance(mContext), new OkTkJsonCallback() {
            @Override
            public void onResponse(Object response) {
                if (callBack != null)
                    callBack.actionCallBack(response);
            }

            @Override
            public void onError(Call response, Exception e) {
                if (callBack != null)
                    handlerCallback(url, null, Action.SyncGetObject, callBack, response, e);
            }

            @Override
            public Object asyncParseData(JSONObject object) {
                if (callBack != null) {
                    return callBack.asyncParse(object);
                } else return object;
            }
        });
    }

    /**
     * Blocking POST. It reports Action.PostObject, so a retry runs the asynchronous
     * postJsonObjectAction with the same param.
     */
    public void postSyncJsonObjectAction(final String url, final HashMap<String, String> param, final MelvodexAjaxAction.ActionCallBack callBack) {
        RequestCall call = OkDirectoryHttpUtils.post().url(url).params(param).build();
        if (writeTimeout > 0) {
            call.writeTimeOut(writeTimeout);
            call.readTimeOut(writeTimeout);
        }
        call.syncExecute(OkDirectoryHttpUtils.getInstance(mContext), new OkTkJsonCallback() {
            @Override
            public void onResponse(Object response) {
                if (callBack != null)
                    callBack.actionCallBack(response);
            }

            @Override
            public void onError(Call response, Exception e) {
                if (callBack != null) {
                    handlerCallback(url, param, Action.PostObject, callBack, response, e);
                }
            }

            @Override
            public Object asyncParseData(JSONObject object) {
                if (callBack != null) {
                    return callBack.asyncParse(object);
                } else return object;
            }
        });

    }


    /**
     * Blocking POST with an array response. Its retry runs the asynchronous
     * postJsonArrayPostAction, and like that method it calls handlerCallback even without a
     * callBack.
     */
    public void postSyncJsonArrayPostAction(final String url, final HashMap<String, String> param, final MelvodexAjaxAction.ActionCallBack callBack) {
        RequestCall call = OkDirectoryHttpUtils.post().url(url).params(param).build();
        if (writeTimeout > 0) {
            call.writeTimeOut(writeTimeout);
            call.readTimeOut(writeTimeout);
        }
        call.syncExecute(OkDirectoryHttpUtils.getInstance(mContext), new OkTkJsonArrayCallback() {
            @Override
            public void onResponse(Object response) {
                if (callBack != null)
                    callBack.actionCallBack(response);
            }

            @Override
            public void onError(Call response, Exception e) {
                handlerCallback(url, param,  Action.PostArray, callBack, response, e);
            }

            @Override
            public Object asyncParseData(JSONArray array) {
                if (callBack != null)
                    return callBack.asyncParse(array);
                else
                    return array;
            }
        });
    }
}
