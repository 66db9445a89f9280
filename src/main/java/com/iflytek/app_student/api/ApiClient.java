/*
 * Creates one SelfStudyListService from the shared Retrofit instance on first request, then
 * returns that same object on later calls.
 */
package com.iflytek.app_student.api;

import com.iflytek.icola.lib_base.net.RetrofitUtils;

public class ApiClient {
    private static SelfStudyListService service;

    public static SelfStudyListService getService() {
        if (service == null) {
            service = RetrofitUtils.getRetrofit().create(SelfStudyListService.class);
        }

        return service;
    }
}
