// Stand-in for the okhttputils library as changed by the app (com.zhy.http.okhttp.callback.TkBaseCallback): the parsed body
// is turned into the caller's object off the main thread (asyncParseData) before onResponse gets it.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class TkBaseCallback<T> extends Callback<Object> {
    @Override
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract Object asyncParseData(T data);
}
