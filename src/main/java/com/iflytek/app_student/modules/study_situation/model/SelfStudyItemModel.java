package com.iflytek.app_student.modules.study_situation.model;

/**
 * 自主学习列表中的一份作业
 */
public class SelfStudyItemModel extends SelfStudyBaseModel {
    private String hwId;
    private String stuHwId;
    private boolean masteryImprove;
    private int masteryFloat;
    private String title;
    private int avgMastery;

    public String getHwId() {
        return hwId;
    }

    public String getStuHwId() {
        return stuHwId;
    }

    public boolean isMasteryImprove() {
        return masteryImprove;
    }

    public int getMasteryFloat() {
        return masteryFloat;
    }

    public String getTitle() {
        return title;
    }

    public int getAvgMastery() {
        return avgMastery;
    }

}
