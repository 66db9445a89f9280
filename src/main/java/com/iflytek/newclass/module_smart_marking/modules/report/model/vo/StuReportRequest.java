/*
 * Holds the single stuHwId parameter for the student report call, set only at construction.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 学生智能批改报告请求
 */
public class StuReportRequest extends BaseRequest {
    private String stuHwId;

    public StuReportRequest(String stuHwId) {
        this.stuHwId = stuHwId;
    }
}
