/*
 * Receives the two ids of a tapped homework entry, which are then used to open its report.
 */
package com.iflytek.app_student.modules.study_situation.listener;

/**
 * 点击自主学习列表中的一份作业
 */
public interface SelfStudyItemClickListener {
    void onItemClick(String hwId, String stuHwId);
}
