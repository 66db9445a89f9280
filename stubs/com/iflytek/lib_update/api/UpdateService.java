/* Stand-in for the maker's update SDK (com.iflytek.lib_update): the update service's check call. */
package com.iflytek.lib_update.api;

import com.iflytek.lib_update.model.CheckUpdateInfoResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateService {
    @FormUrlEncoded
    @POST("/homework_middle_service/app/checkUpdateInfo")
    Observable<Result<CheckUpdateInfoResponse>> checkUpdateInfo(@FieldMap Map<String, String> params);
}
