package com.iflytek.newclass.module_smart_marking.modules.report.model;

/**
 * 智能批改报告
 */
public class ReportModel {
    public field mSmartResultModel;
    public field stuScore;
    public field avgScore;
    public field maxScore;
    public field fullScore;

    public field mSmartResultModel() {
        return mSmartResultModel;
    }

    public field stuScore() {
        return stuScore;
    }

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
