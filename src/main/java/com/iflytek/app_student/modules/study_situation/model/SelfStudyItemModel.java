/*
 * A homework row of the self-study list that takes all its values from one ListBean of the list
 * reply; each getter forwards to that bean.
 */
package com.iflytek.app_student.modules.study_situation.model;

import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListResponse;

/**
 * 自主学习列表中的一份作业：掌握度的变化及班级平均掌握度（-1 表示无数据）
 */
public class SelfStudyItemModel extends SelfStudyBaseModel {
    /**
     * Kept by reference, so any change to the bean is visible through this model.
     */
    private final SelfStudyListResponse.ResultBean.ListBean bean;

    public SelfStudyItemModel(SelfStudyListResponse.ResultBean.ListBean bean) {
        this.bean = bean;
    }

    public String getHwId() {
        return bean.getHwId();
    }

    public String getStuHwId() {
        return bean.getStuHwId();
    }

    public String getTitle() {
        return bean.getTitle();
    }

    public boolean isMasteryImprove() {
        return bean.isMasteryImprove();
    }

    public double getMasteryFloat() {
        return bean.getMasteryFloat();
    }

    public double getAvgMastery() {
        return bean.getAvgMastery();
    }
}
