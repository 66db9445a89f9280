package com.iflytek.icola.lib_base.net.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Description:下载 Service
 */
public interface DownloadService {
    /**
     * 下载
     *
     * @param url 下载地址
     * @return 流
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") final String RANGE, @Url String url);
}
