/*
 * Plain holder read by SmartReportActivity.showReport: the three class values fill the statistics
 * line, and stuScore and mSmartResultModel fill the score and lines.
 */
package com.iflytek.newclass.module_smart_marking.modules.report.model;

import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartDisplayResultModel;

import java.util.List;

/**
 * 智能批改报告：学生得分、班级平均分和最高分、满分及逐行批改结果
 */
public class ReportModel {
    public double stuScore;
    public double avgScore;
    public double maxScore;
    public double fullScore;
    public List<SmartDisplayResultModel> mSmartResultModel;
}
