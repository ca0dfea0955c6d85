// Stand-in for the okhttputils library (com.zhy.http.okhttp.callback.Callback), in the form this code calls it (no request ids).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /**
     * Runs on the thread that received the response.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /**
     * Upload progress, from 0 to 1.
     */
    public void inProgress(float progress) {
    }
}
