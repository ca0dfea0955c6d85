/*
 * Sends GET requests to the directory's older pages through OkDirectoryHttpUtils and reports the
 * outcome to a CallBackInterface. Each url is built by string concatenation on one of the fixed
 * bases below. call parses the reply as JSON and puts the url first in the result list, so one
 * callback can serve several requests and tell them apart. callLogin sends the request and drops
 * the reply. auAddAccount builds its url from the MelvodexId singleton's current au_id and token,
 * then sends it through callLogin.
 */
package com.syledor.tapatalkpro.util;

import android.content.Context;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.config.TkDomainManager;
import com.melvodex.base.network.engine.OkDirectoryHttpUtils;
import com.melvodex.base.util.StringUtil;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * GET requests to the directory's older JSON pages, for the older screens. The reply reaches the
 * callback on the main thread as [url, JSONObject or JSONArray, true], or [url, error text, false].
 */
public class MelvodexJsonEngine {
    /**
     * Each base is joined once, when the class loads, from the TkDomainManager host constants;
     * query strings are appended by callers.
     */
    public static final String SIGNIN = TkDomainManager.DIRECTORY_MELVODEX_COM + "/au_sign_in.php";
    public static final String SIGNUP = TkDomainManager.DIRECTORY_MELVODEX_COM + "/au_sign_up.php";
    public static final String CHANGE_PASS_WORD = TkDomainManager.DIRECTORY_MELVODEX_COM + "/au_change_password.php";
    public static final String AU_ADD_ACCOUNT = TkDomainManager.DIRECTORY_MELVODEX_COM + "/au_add_account.php";
    public static final String AU_DELETE_ACCONT = TkDomainManager.DIRECTORY_MELVODEX_COM + "/au_delete_account.php";
    public static final String AU_GET_ACCONT = TkDomainManager.DIRECTORY_MELVODEX_COM + "/au_get_accounts.php";
    public static final String GET_FORUMS = TkDomainManager.DIRECTORY_MELVODEX_COM + "/get_forums.php";
    public static final String GET_ROOT = TkDomainManager.DIRECTORY_MELVODEX_COM + "/get_root.php";
    public static final String SEARCH = TkDomainManager.DIRECTORY_MELVODEX_COM + "/search.php";
    public static final String FORUMS_CATEGORY = TkDomainManager.DIRECTORY_MELVODEX_COM + "/forums_category.php";
    public static final String SUB_LOG = TkDomainManager.LOG_MELVODEX_COM + "/sub_log.php";
    public static final String REGIEST = TkDomainManager.REGISTER_PUSH_TOKEN;

    /**
     * Receives every result of call from this instance; it is set once and never replaced.
     */
    private final CallBackInterface callBack;

    public MelvodexJsonEngine(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    /**
     * The url is captured by the callback and returned as element 0, so a callback shared by
     * several calls can tell which reply this is.
     */
    public void call(final String url) {
        OkDirectoryHttpUtils.get().url(url).build().execute(OkDirectoryHttpUtils.getInstance(null), new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                // The body is trimmed so leading whitespace does not hide the first character;
                // "[..." becomes a JSONArray and anything else a JSONObject, and a body that is
                // neither makes the JSON constructor throw.
                String body = response.body().string().trim();
                return body.startsWith("[") ? new JSONArray(body) : new JSONObject(body);
            }

            @Override
            public void onError(Call call, Exception e) {
                ArrayList result = new ArrayList();
                result.add(url);
                // A null exception message is replaced by "", so on failure element 1 is always a
                // String.
                result.add(e.getMessage() == null ? "" : e.getMessage());
                result.add(Boolean.FALSE);
                callBack.callBack(result);
            }

            @Override
            public void onResponse(Object response) {
                ArrayList result = new ArrayList();
                result.add(url);
                // Element 1 is whatever parseNetworkResponse returned, a JSONArray or JSONObject.
                result.add(response);
                result.add(Boolean.TRUE);
                callBack.callBack(result);
            }
        });
    }

    /**
     * Fire-and-forget GET (logs and registrations); the reply is not read.
     */
    public static void callLogin(String url) {
        OkDirectoryHttpUtils.get().url(url).build().execute(OkDirectoryHttpUtils.getInstance(null), new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response) {
                // The body is never read, so onResponse always receives null.
                return null;
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
            }
        });
    }

    /**
     * Adds a forum account to the signed-in Melvodex ID.
     */
    public static void auAddAccount(Context context, String forumId, String userName, String userId) {
        MelvodexId melvodexId = MelvodexId.getInstance();
        // Only userName is passed through encodeUTF8; au_id, token, forumId and userId are
        // inserted as given.
        String url = AU_ADD_ACCOUNT + "?au_id=" + melvodexId.getAuid() + "&token=" + melvodexId.getToken()
                + "&fid=" + forumId + "&username=" + StringUtil.encodeUTF8(userName);
        // The uid parameter is added only when userId holds text.
        if (!StringUtil.isEmpty(userId)) {
            url += "&uid=" + userId;
        }
        callLogin(url);
    }
}
