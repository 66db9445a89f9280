package com.iflytek.newclass.module_smart_marking.modules.report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 学生智能批改报告
 */
public class StuReportResponse extends BaseResponse {
    public field result;

    public field result() {
        return result;
    }


    public static class ResultBean {
    }
}
