package com.iflytek.app_student.modules.study_situation.model;

/**
 * 自主学习列表的一行
 */
public class SelfStudyBaseModel {
}
