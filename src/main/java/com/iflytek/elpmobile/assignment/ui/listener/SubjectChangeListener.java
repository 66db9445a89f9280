/*
 * Callback for a tap on a subject tab, given the tab's zero-based position.
 */
package com.iflytek.elpmobile.assignment.ui.listener;

/**
 * 学习中心切换科目
 */
public interface SubjectChangeListener {
    void onSubjectSelected(int position);
}
