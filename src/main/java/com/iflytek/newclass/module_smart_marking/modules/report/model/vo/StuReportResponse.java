/*
 * Student score and line results for the published report; unlike StuHwReportResponse.ResultBean,
 * this ResultBean is not Serializable, so it cannot go into an Intent as it is.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartDisplayResultModel;

import java.util.List;

/**
 * 学生的作文批改报告
 */
public class StuReportResponse extends BaseResponse {
    public ResultBean result;

    public static class ResultBean {
        public double stuScore;
        public List<SmartDisplayResultModel> reportDetails;
    }
}
