// Stand-in for the okhttputils library as changed by the app (com.zhy.http.okhttp.request.RequestCall): the client comes
// with each call (execute/syncExecute(HttpUtils, ...)); the work is done by OkHttp3.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.TkBaseCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    /** Milliseconds. */
    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    private Call buildCall(HttpUtils httpUtils, Callback callback) {
        OkHttpClient client = httpUtils.okHttpClient;
        // Only the timeouts set above zero replace the client's own. In okhttputils's RequestCall,
        // once any timeout is set, each unset one is filled with the library's 10-second default
        // instead.
        if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        call = client.newCall(okHttpRequest.generateRequest(callback));
        return call;
    }

    /**
     * Every reply, whatever its status code, goes to parseNetworkResponse (and asyncParseData) on the
     * network thread; the result or the error is then posted to the main thread.
     */
    public void execute(HttpUtils httpUtils, final Callback callback) {
        try {
            buildCall(httpUtils, callback);
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e);
                }
            });
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    final Object result = parse(callback, response);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * As execute, but on the calling thread, which also receives the callbacks.
     */
    public void syncExecute(HttpUtils httpUtils, Callback callback) {
        Object result;
        Response response = null;
        try {
            buildCall(httpUtils, callback);
            response = call.execute();
            result = parse(callback, response);
        } catch (Exception e) {
            callback.onError(call, e);
            return;
        } finally {
            if (response != null) response.close();
        }
        callback.onResponse(result);
    }

    /**
     * Blocking call that hands back the raw response; the caller closes it.
     */
    public Response execute(HttpUtils httpUtils) throws IOException {
        return buildCall(httpUtils, null).execute();
    }

    private static Object parse(Callback callback, Response response) throws Exception {
        Object result = callback.parseNetworkResponse(response);
        if (callback instanceof TkBaseCallback) {
            result = ((TkBaseCallback) callback).asyncParseData(result);
        }
        return result;
    }

    private static void post(Runnable runnable) {
        OkHttpUtils.getInstance().getDelivery().post(runnable);
    }
}
