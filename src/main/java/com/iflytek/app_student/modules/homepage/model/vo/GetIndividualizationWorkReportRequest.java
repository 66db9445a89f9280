/*
 * Request parameters for the personalized homework report: token, homework id and student homework
 * id. All three are fixed at construction, and the class has no getters.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 个性化作业报告请求
 */
public class GetIndividualizationWorkReportRequest extends BaseRequest {
    private String token;
    private String homeWorkId;
    private String stuHwId;

    public GetIndividualizationWorkReportRequest(String token, String homeWorkId, String stuHwId) {
        this.token = token;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
