/*
 * Reads the whole body as one JSON object and returns it. A parse failure is thrown to the caller,
 * while a failure when closing the body is ignored.
 */
package com.melvodex.base.network.engine;

import com.zhy.http.okhttp.callback.TkBaseCallback;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class OkTkJsonCallback extends TkBaseCallback<JSONObject> {

    @Override
    public JSONObject parseNetworkResponse(Response response) throws Exception {
        JSONObject json = new JSONObject(response.body().string());
        try {
            response.body().close();
        } catch (Exception e) {

        }
        return json;
    }
}
