package com.iflytek.app_student.modules.speech_homework.model;

import java.io.Serializable;

/**
 * 口语作业本地评测结果
 */
public class EvaluateReportResultSaveModel implements Serializable {
    private List<EvaluateReportEvent> evaluateReportList;

    public List<EvaluateReportEvent> getEvaluateReportList() {
        return evaluateReportList;
    }

}
