package com.iflytek.app_student.modules.study_situation.model;

/**
 * 自主学习列表的一行：分组标题或一份作业
 */
public class SelfStudyBaseModel {
}
