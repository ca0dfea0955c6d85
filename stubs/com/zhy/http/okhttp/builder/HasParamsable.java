// Stand-in for the okhttputils library (com.zhy.http.okhttp.builder.HasParamsable).
package com.zhy.http.okhttp.builder;

import java.util.Map;

public interface HasParamsable {
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
