/*
 * The one Retrofit of the homework service, built at start on NetConfigs.BASE_URL with the given
 * interceptors. Calls run on the io scheduler and answer either a Result of a Gson-parsed body, or
 * the raw body text where the service declares String.
 */
package com.iflytek.icola.lib_base.net;

import android.content.Context;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    /**
     * Applies to connect, read and write alike; a read counts as failed once a single wait exceeds
     * it.
     */
    private static final int TIMEOUT_SECONDS = 30;

    private static Retrofit sRetrofit;

    /**
     * Must run after NetConfigs.initUrl, because BASE_URL is read once here. A later change to it
     * does not reach this Retrofit. Interceptors are added in the order given.
     */
    public static void initRetrofit(Context context, Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        // The String converter is registered before Gson so it handles String bodies; Gson would
        // otherwise claim every type. Calls subscribe on io unless told otherwise.
        sRetrofit = new Retrofit.Builder()
                .baseUrl(NetConfigs.BASE_URL)
                .client(builder.build())
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    /**
     * Null until initRetrofit has run, and ServiceManager.getService calls through it.
     */
    public static Retrofit getRetrofit() {
        return sRetrofit;
    }

    /** String 类型的返回值直接取响应文本 */
    private static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit ask the next factory, Gson.
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
    }
}
