/*
 * Retrofit endpoints for uploading a file, starting and polling a conversion, and saving a home
 * resource configuration. Each takes a full URL per call through @Url, and each returns the raw
 * body as a String wrapped in a Result, so failures arrive as values rather than as stream errors.
 */
package com.iflytek.icola.lib_base.net.service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * startConvert and saveHomeResource send their maps as form fields, and getConvert sends its maps
 * as query parameters and extra headers. uploadFile posts a body the caller has already built.
 */
public interface CyStorageService {
    /**
     * 描述:uploadFile
     * @param body
     * @param url
     * @return Observable<String>
     */
    @POST
    Observable<Result<String>> uploadFile(@Body RequestBody body, @Url String url);

    /**
     * 描述:开始转码
     * @param path
     * @param params
     * @return Observable<String>
     */
    @POST
    @FormUrlEncoded
    Observable<Result<String>> startConvert(@Url String path, @FieldMap Map<String, String> params);

    /**
     * 描述:获取转码结果
     * @param path
     * @param fields
     * @param header
     * @return Observable<String>
     */
    @GET
    Observable<Result<String>> getConvert(@Url String path, @QueryMap Map<String, String> fields, @HeaderMap Map<String, String> header);

    /**
     * 描述:保存资源配置
     * @param path
     * @param map
     * @return Observable<String>
     */
    @POST
    @FormUrlEncoded
    Observable<Result<String>> saveHomeResource(@Url String path, @FieldMap Map<String, String> map);
}
