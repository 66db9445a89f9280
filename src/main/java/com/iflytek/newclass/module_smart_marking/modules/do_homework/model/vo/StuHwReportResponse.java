/*
 * Report returned by getStuHwReport. ResultBean is Serializable because SmartResultActivity passes
 * it as an Intent extra, and LockReportStore also stores it as JSON keyed by its stuHwId.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartDisplayResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 作文批改结果
 */
public class StuHwReportResponse extends BaseResponse {
    public ResultBean result;

    public static class ResultBean implements Serializable {
        public String stuHwId;
        public double stuScore;
        public double fullScore;
        /**
         * Prefills the text when SmartResultActivity reopens the essay for re-correction.
         */
        public String content;
        public List<SmartDisplayResultModel> reportDetails;
    }
}
