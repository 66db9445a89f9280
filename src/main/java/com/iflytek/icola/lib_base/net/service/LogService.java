/*
 * Retrofit declaration for the endpoint that saves log entries.
 */
package com.iflytek.icola.lib_base.net.service;

import com.iflytek.icola.lib_base.net.log.vo.SaveLogResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * saveLog posts the map as form-encoded fields to a path that starts with a slash, so it resolves
 * from the root of the Retrofit base host. The parsed SaveLogResponse comes back wrapped in a
 * Result.
 */
public interface LogService {
    /**
     * 描述:保存日志
     */
    @POST("/homework_middle_service/stuapp/saveLog")
    @FormUrlEncoded
    Observable<Result<SaveLogResponse>> saveLog(@FieldMap Map<String, String> body);
}
