/*
 * Groups one question type's sort and name with its questions; the class declares only getters.
 * ReviseGridAdapter shows the ReviseQuestionModel items as numbered cells.
 */
package com.iflytek.app_student.modules.free_problem.model;

import java.util.List;

/**
 * 订正答题卡中的一组题（同一题型）
 */
public class ReviseCardModel {
    private int questionTypeSort;
    private String questionTypeName;
    private List<ReviseQuestionModel> reviseQuestionModel;

    public int getQuestionTypeSort() {
        return questionTypeSort;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public List<ReviseQuestionModel> getReviseQuestionModel() {
        return reviseQuestionModel;
    }

    /**
     * 一道需订正的题：题号及在列表中的位置
     */
    public static class ReviseQuestionModel {
        /**
         * sort is the text shown in the grid cell; position is what a tap reports to the listener.
         */
        public int sort;
        public int position;
    }
}
