package com.melvodex.base.network.engine;

import android.content.Context;

import com.zhy.http.okhttp.HttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * HTTP client for the app's own web services (JSON replies).
 */
public class OkDirectoryHttpUtils extends HttpUtils {
    private static OkDirectoryHttpUtils instance;

    public OkDirectoryHttpUtils(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    public static synchronized OkDirectoryHttpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new OkDirectoryHttpUtils(new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(localUrl(chain.request().url().toString())).build()))
                    .build());
        }
        return instance;
    }

    /**
     * With the system property webservices.url set (e.g. http://127.0.0.1:8090, a local stand-in of the web
     * services), a request for one of the vendor's hosts goes there instead, path and query kept (what a URI
     * may not hold raw, such as a query's braces, escaped). Any other
     * address, and every address without the property, stays as it is.
     */
    public static String localUrl(String url) {
        HttpUrl local = HttpUrl.parse(System.getProperty("webservices.url", ""));
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        if (local == null || target == null) {
            return url;
        }
        String host = target.host();
        boolean vendor = host.equals("melvodex.com") || host.endsWith(".melvodex.com") || host.endsWith(".example")
                || (host.equals("s3.amazonaws.com") && target.encodedPath().startsWith("/melvodex-upload/"));
        return vendor ? target.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build().uri().toString() : url;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }

    public static PostUploadFileBuilder upload() {
        return new PostUploadFileBuilder();
    }
}
