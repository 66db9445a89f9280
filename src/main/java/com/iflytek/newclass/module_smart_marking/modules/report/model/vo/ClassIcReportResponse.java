/*
 * Class statistics as public doubles; any value that was never set reads as 0.0.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 班级的作文批改统计
 */
public class ClassIcReportResponse extends BaseResponse {
    public ClassIcReportResult result;

    public static class ClassIcReportResult {
        public double avgScore;
        public double maxScore;
        public double fullScore;
    }
}
