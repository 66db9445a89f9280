/*
 * Carries the token, stuHwId, homeWorkId and classId for a free-practice report request; the
 * constructor sets all four, and the class has no getters or setters.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 自由练习报告请求
 */
public class FreeReportRequest extends BaseRequest {
    private String token;
    private String stuHwId;
    private String homeWorkId;
    private String classId;

    public FreeReportRequest(String token, String stuHwId, String homeWorkId, String classId) {
        this.token = token;
        this.stuHwId = stuHwId;
        this.homeWorkId = homeWorkId;
        this.classId = classId;
    }
}
