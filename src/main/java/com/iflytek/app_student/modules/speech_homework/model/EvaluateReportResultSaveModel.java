/*
 * Wraps a list of EvaluateReportEvent so it can be stored as one Serializable object. Serializing
 * succeeds only if the list and every event in it are serializable too.
 */
package com.iflytek.app_student.modules.speech_homework.model;

import com.iflytek.app_student.modules.speech_homework.event.EvaluateReportEvent;

import java.io.Serializable;
import java.util.List;

/**
 * 口语作业本地评测结果
 */
public class EvaluateReportResultSaveModel implements Serializable {
    private List<EvaluateReportEvent> evaluateReportList;

    public List<EvaluateReportEvent> getEvaluateReportList() {
        return evaluateReportList;
    }

    public void setEvaluateReportList(List<EvaluateReportEvent> evaluateReportList) {
        this.evaluateReportList = evaluateReportList;
    }
}
