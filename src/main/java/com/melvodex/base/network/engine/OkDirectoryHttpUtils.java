package com.melvodex.base.network.engine;

import android.content.Context;

import com.zhy.http.okhttp.HttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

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
                    .build());
        }
        return instance;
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
