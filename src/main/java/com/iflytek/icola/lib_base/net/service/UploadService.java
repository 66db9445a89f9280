/*
 * Retrofit multipart upload endpoints. One posts to a fixed absolute URL, one posts material
 * relative to the base URL with the user id as a query parameter, and two post to a URL the caller
 * supplies.
 */
package com.iflytek.icola.lib_base.net.service;

import com.iflytek.icola.lib_base.net.vo.UploadFileResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Description:上传 Service
 */
public interface UploadService {
    /**
     * 上传
     */
    @POST("http://upload.example/api?c=file&m=upFile&dataType=json")
    @Multipart
    Observable<Result<UploadFileResponse>> commonUpload(@Part MultipartBody.Part file);

    /**
     * 上传
     */
    @POST("material/upload-file")
    @Multipart
    Observable<Result<UploadFileResponse>> uploadMaterial(@Query("userid") int userid, @Part MultipartBody.Part file);

    /**
     * Each part in the list becomes one multipart section, and params are added as query
     * parameters to the caller's URL.
     */
    @POST
    @Multipart
    Observable<Result<UploadFileResponse>> uploadMultiFile(@Part List<MultipartBody.Part> partList,
                                       @Url String url, @QueryMap Map<String, String> params);

    /**
     * An overload with the same name that sends a body the caller has built, plus extra headers.
     * It returns the raw String instead of a parsed UploadFileResponse.
     */
    @POST
    Observable<Result<String>> uploadMultiFile(@Url String uploadUrl, @Body RequestBody body, @HeaderMap Map<String, String> header);
}
