/*
 * Parameters for the class report call, fixed at construction; uri and hwId have no getters or
 * setters here.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 班级智能批改报告请求
 */
public class ClassIcReportRequest extends BaseRequest {
    private String uri;
    private String hwId;

    public ClassIcReportRequest(String uri, String hwId) {
        this.uri = uri;
        this.hwId = hwId;
    }
}
