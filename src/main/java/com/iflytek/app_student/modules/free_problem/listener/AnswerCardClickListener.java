/*
 * Callback receiving the big and small question numbers and an index for the tapped question.
 */
package com.iflytek.app_student.modules.free_problem.listener;

/**
 * 答题卡上点击一道题
 */
public interface AnswerCardClickListener {
    void openQuestionReport(int bigSort, int smallSort, int questionIndex);
}
