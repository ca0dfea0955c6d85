// Stand-in for the okhttputils library (com.zhy.http.okhttp.builder.OtherRequestBuilder): PUT and DELETE.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.OtherRequest;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * Unlike the okhttputils library, this builder has no requestBody or text-content setter.
 */
public class OtherRequestBuilder extends OkHttpRequestBuilder {
    private final String method;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    @Override
    public OtherRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public RequestCall build() {
        return new OtherRequest(method, url, tag, params, headers).build();
    }
}
