/*
 * JSON variant of the forum callback: the body is parsed with org.json and converted by JSONUtil
 * into plain Java containers, an Object array for get_forum and a HashMap for every other method.
 */
package com.melvodex.base.network.engine;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.JSONUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class OkTkForumJsonCallback extends OkTkForumBaseCallBack {

    public OkTkForumJsonCallback(String method, LinkedHashMap params, ForumStatus httpStatus
            , IForumActionParse  forumParseCallback) {
        super(method, params, httpStatus, forumParseCallback);
    }

    @Override
    public void setResponseData(Response response) {
        try {
            // get_forum replies must be a top-level JSON array. An object reply for get_forum, or
            // an array reply for any other method, throws and marks the result unsuccessful.
            if (mMethod.equals("get_forum")) {
                JSONArray array = new JSONArray(response.body().string());
                // The array is sized to the JSON length and filled in place by JSONUtil.
                Object[] hashArray = new Object[array.length()];
                JSONUtil.JsonToHashMap(array, hashArray);
                result.setResponse(hashArray);
            } else {
                JSONObject object = new JSONObject(response.body().string());
                HashMap<String, Object> responseMap = new HashMap<>();
                JSONUtil.JsonToHashMap(object, responseMap);
                result.setResponse(responseMap);
            }
            result.setSuccess(true);
        } catch (Exception e) {
            result.setSuccess(false);
        }
    }
}
