/*
 * Carries the token, homework id and student homework id, each set once in the constructor; the
 * class declares no getters.
 */
package com.iflytek.app_student.modules.free_problem.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 订正作业详情请求
 */
public class CorrectHomeworkDetailRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;

    public CorrectHomeworkDetailRequest(String token, String homeWorkId, String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
