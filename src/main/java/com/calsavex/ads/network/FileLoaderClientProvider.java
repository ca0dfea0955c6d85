/*
 * Holds one static OkHttpClient shared by all callers, with a 2-second connect timeout and
 * 10-second read and write timeouts. Its connection pool keeps at most 5 idle connections for 5
 * minutes each.
 */
package com.calsavex.ads.network;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileLoaderClientProvider {
    private final static OkHttpClient client = new OkHttpClient.Builder().connectionPool(
            new ConnectionPool(5, 5, TimeUnit.MINUTES)
    ).connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(new Interceptor() {
                @NonNull
                @Override
                public Response intercept(@NonNull Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    // Non-2xx responses are retried up to 3 more times, for 4 attempts in all.
                    // Three 500s then a 200 return the 200, while four failures return the last
                    // failed response instead of throwing. Each failed response is closed before
                    // retrying, and an IOException from proceed ends the loop at once.
                    int tryCount = 0;
                    while (!response.isSuccessful() && tryCount < 3) {
                        tryCount++;
                        response.close();
                        response = chain.proceed(request);
                    }
                    return response;
                }
            }).build();

    public static OkHttpClient getInstance(){
        return client;
    }
}
