/*
 * Serializable model for one question type on an answer card and the sub-questions listed under
 * it. The type reuses the QuestionTypeBean from the free-problem report response. Each
 * QuestionModel is a flat, mutable record filled through setters with ordering numbers, a display
 * label, scores, correction state, a result type, an answer flag and comment audio. Both classes
 * implement Serializable, so a filled instance can go into a Bundle only if the reused
 * QuestionTypeBean is serializable too.
 */
package com.iflytek.app_student.modules.homepage.model;

import java.util.List;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import java.io.Serializable;

/**
 * 答题卡中的一种题型及其小题
 */
public class AnswerTypeModel implements Serializable {
    private FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean questionType;
    /**
     * Null until setQuestionModel is called. The getter returns this same list, so changes made by
     * a caller show through.
     */
    private List<AnswerTypeModel.QuestionModel> questionModel;

    public void setQuestionType(FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean questionType) {
        this.questionType = questionType;
    }

    public void setQuestionModel(List<AnswerTypeModel.QuestionModel> questionModel) {
        this.questionModel = questionModel;
    }

    public FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean getQuestionType() {
        return questionType;
    }

    public List<QuestionModel> getQuestionModel() {
        return questionModel;
    }


    /**
     * Any field whose setter is never called keeps its default of 0, false or null. A zero score
     * can therefore mean either unset or actually scored zero.
     */
    public static class QuestionModel implements Serializable {
        private int bigSort;
        private int smallSort;
        /**
         * Holds the display label as text, set separately from bigSort and smallSort, and nothing
         * here keeps them consistent.
         */
        private String showSort;
        private boolean corrected;
        /**
         * Both scores are doubles, so fractional values such as 2.5 are kept exactly as set.
         */
        private double stuScore;
        private double score;
        private int resultType;
        private String commentAudio;
        private int answerFlag;
        /**
         * Set and read independently of the sort fields; no check ties it to them.
         */
        private int questionIndex;
        private int h5Sort;

        public void setBigSort(int bigSort) {
            this.bigSort = bigSort;
        }

        public void setSmallSort(int smallSort) {
            this.smallSort = smallSort;
        }

        public void setShowSort(String showSort) {
            this.showSort = showSort;
        }

        public void setCorrected(boolean corrected) {
            this.corrected = corrected;
        }

        public void setStuScore(double stuScore) {
            this.stuScore = stuScore;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setResultType(int resultType) {
            this.resultType = resultType;
        }

        public void setCommentAudio(String commentAudio) {
            this.commentAudio = commentAudio;
        }

        public void setAnswerFlag(int answerFlag) {
            this.answerFlag = answerFlag;
        }

        public void setQuestionIndex(int questionIndex) {
            this.questionIndex = questionIndex;
        }

        public int getBigSort() {
            return bigSort;
        }

        public int getSmallSort() {
            return smallSort;
        }

        public int getQuestionIndex() {
            return questionIndex;
        }

        public void setH5Sort(int h5Sort) {
            this.h5Sort = h5Sort;
        }

        public String getShowSort() {
            return showSort;
        }

        public int getAnswerFlag() {
            return answerFlag;
        }

        public int getResultType() {
            return resultType;
        }

        public boolean isCorrected() {
            return corrected;
        }

        public double getStuScore() {
            return stuScore;
        }

        public double getScore() {
            return score;
        }

        public String getCommentAudio() {
            return commentAudio;
        }

    }
}
