package com.iflytek.newclass.module_smart_marking.modules.report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 班级智能批改报告
 */
public class ClassIcReportResponse extends BaseResponse {
    public field result;

    public field result() {
        return result;
    }


    public static class ClassIcReportResult {
        public field avgScore;
        public field maxScore;
        public field fullScore;

        public field avgScore() {
            return avgScore;
        }

        public field maxScore() {
            return maxScore;
        }

        public field fullScore() {
            return fullScore;
        }

    }
}
