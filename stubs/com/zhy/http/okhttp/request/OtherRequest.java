// Stand-in for the okhttputils library (com.zhy.http.okhttp.request.OtherRequest): PUT or DELETE, params as a form.
package com.zhy.http.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OtherRequest extends OkHttpRequest {
    private final String method;

    public OtherRequest(String method, String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
        this.method = method;
    }

    /**
     * Here params become a form body; okhttputils's OtherRequest ignores params and uses the
     * builder's RequestBody or text content instead.
     */
    @Override
    protected RequestBody buildRequestBody() {
        if ("DELETE".equals(method) && (params == null || params.isEmpty())) {
            return null;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        return form.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.method(method, requestBody).build();
    }
}
