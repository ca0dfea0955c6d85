package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.model.MelvodexForum;
import com.zhy.http.okhttp.HttpUtils;
import com.zhy.http.okhttp.builder.HasParamsable;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * HTTP client for one forum's plugin endpoint. Cookies are not kept by the client: the engine
 * sends the forum's cookies in a header and stores the Set-Cookie values itself.
 */
public class OkForumHttpUtils extends HttpUtils {

    public OkForumHttpUtils(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    public static OkForumHttpUtils getInstance(Context context, MelvodexForum forum) {
        return OkForumHttpFactory.getInstance().getOkForumHttpUtils(context, forum);
    }

    public static PostXmlBuilder postXml() {
        return new PostXmlBuilder();
    }

    public static PostJsonBuilder postJson() {
        return new PostJsonBuilder();
    }

    public static PostUploadFileBuilder upload() {
        return new PostUploadFileBuilder();
    }

    /**
     * POST of the params as one JSON object (nested maps become nested objects), for forums that
     * speak the JSON variant of the plugin.
     */
    public static class PostJsonBuilder extends OkHttpRequestBuilder implements HasParamsable {
        private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        private Map paramsMap;

        @Override
        public PostJsonBuilder url(String url) {
            this.url = url;
            return this;
        }

        @Override
        public PostJsonBuilder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        @Override
        public PostJsonBuilder params(Map params) {
            this.paramsMap = params;
            return this;
        }

        @Override
        public PostJsonBuilder addParams(String key, String val) {
            if (paramsMap == null) {
                paramsMap = new HashMap();
            }
            paramsMap.put(key, val);
            return this;
        }

        @Override
        public RequestCall build() {
            String json = paramsMap == null ? "{}" : new JSONObject(paramsMap).toString();
            return new PostXmlRequest(url, tag, null, headers, json, MEDIA_TYPE_JSON).build();
        }
    }
}
