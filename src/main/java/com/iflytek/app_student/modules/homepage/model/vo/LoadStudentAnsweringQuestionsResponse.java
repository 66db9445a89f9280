/*
 * Response model for a student's answers, with the nested classes ResultBean, MainListBean and
 * OptionListBean. Only the innermost OptionListBean has fields: a big-question flag, two sort
 * numbers, an answer flag, a result type, correction state, the student's score and the full
 * score, and a resource path. Its fields have getters only.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 学生答题情况
 */
public class LoadStudentAnsweringQuestionsResponse extends BaseResponse {

    public static class ResultBean {

        public static class MainListBean {

            public static class OptionListBean {
                /**
                 * The flag and the two sort integers are kept independently, and nothing here ties
                 * bigSort to sort.
                 */
                private boolean bigQuestion;
                private int bigSort;
                private int sort;
                private int answerFlag;
                private int resultType;
                private boolean corrected;
                /**
                 * Both scores are doubles and are 0.0 when absent, the same as the matching fields
                 * in AnswerTypeModel.QuestionModel.
                 */
                private double stuScore;
                private double score;
                private String resourcePath;

                public boolean isBigQuestion() {
                    return bigQuestion;
                }

                public int getBigSort() {
                    return bigSort;
                }

                public int getSort() {
                    return sort;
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

                public String getResourcePath() {
                    return resourcePath;
                }

            }
        }
    }
}
