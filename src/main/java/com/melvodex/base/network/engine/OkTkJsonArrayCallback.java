/*
 * Reads the whole body as one JSON array and returns it. A body that is not an array makes
 * parseNetworkResponse throw, while a failure when closing the body is ignored.
 */
package com.melvodex.base.network.engine;

import com.zhy.http.okhttp.callback.TkBaseCallback;

import okhttp3.Response;

import org.json.JSONArray;

public abstract class OkTkJsonArrayCallback extends TkBaseCallback<JSONArray> {

    @Override
    public JSONArray parseNetworkResponse(Response response) throws Exception {
        JSONArray jsonArray = new JSONArray(response.body().string());
        try {
            response.body().close();
        } catch (Exception e) {

        }
        return jsonArray;
    }
}
