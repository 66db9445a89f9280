/*
 * Builds a Retrofit implementation of the given service interface against
 * KDKTStaticConfig.SERVER_HOST_URL, with an RxJava2 call adapter and a converter factory, and
 * hands it back through getService. Each factory instance constructs its own OkHttpClient with
 * 60-second timeouts, connection-failure retry and an interceptor that copies each request before
 * proceeding. The static create turns a map into a JSON request body for service methods that take
 * one.
 */
package com.iflytek.elpmobile.pocketplayer.network;

import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class KDKTRetrofitFactory<T> {

    /**
     * In seconds; the same value is applied to the connect, write and read timeouts.
     */
    private static final long DEFAULT_TIMEOUT = 60L;
    private T mService;
    private static HttpLoggingInterceptor sLoggingInterceptor = createHttpLoggingInterceptor();

    /**
     * Package-private, so only classes in this package can create factories. The service proxy is
     * built once here and returned on every getService call.
     */
    KDKTRetrofitFactory(Class<T> service) {
        mService = new Retrofit.Builder()
                .baseUrl(KDKTStaticConfig.SERVER_HOST_URL)
                .client(genericClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(service);
    }

    T getService() {
        return mService;
    }

    private static HttpLoggingInterceptor createHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    private static OkHttpClient genericClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder requestBuilder = null;
                // 按该名称查询请求头，结果未使用
                originalRequest.headers("application/json;charset=UTF-8");
                requestBuilder = originalRequest.newBuilder();

                // Re-setting POST keeps the same method and body. Requests with other methods go
                // on as unchanged copies.
                if ("POST".equals(originalRequest.method())) {
                    requestBuilder.post(originalRequest.body());
                }

                return chain.proceed(requestBuilder.build());
            }
        }).retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        return httpClient.build();
    }

    public static RequestBody create(Map<String, Object> map) {
        // Serializes with org.json; for example, a map {a=1} becomes the body {"a":1} with the
        // JSON UTF-8 media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new JSONObject(map).toString());
        return body;
    }

}
