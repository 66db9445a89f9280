/*
 * A date header row in the self-study list; the string is kept as given and returned by getData.
 */
package com.iflytek.app_student.modules.study_situation.model;

/**
 * 自主学习列表中的分组标题（日期）
 */
public class SelfStudyTitleModel extends SelfStudyBaseModel {
    private final String data;

    public SelfStudyTitleModel(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
