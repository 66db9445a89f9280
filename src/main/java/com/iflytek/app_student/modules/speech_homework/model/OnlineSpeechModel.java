/*
 * Reads an answer record as a total cost time plus a list of answers for each question type, each
 * answer holding only a score. There are only getters, so all values stay at defaults (0 or null
 * lists) unless filled reflectively.
 */
package com.iflytek.app_student.modules.speech_homework.model;

import java.util.List;

/**
 * 口语作业的作答记录
 */
public class OnlineSpeechModel {
    private int costTime;
    private List<AnswerDetailBean> answerDetail;

    public int getCostTime() {
        return costTime;
    }

    public List<AnswerDetailBean> getAnswerDetail() {
        return answerDetail;
    }


    public static class AnswerDetailBean {
        private String questionType;
        private List<AnswerListBean> answerList;

        public String getQuestionType() {
            return questionType;
        }

        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }


        public static class AnswerListBean {
            private int score;

            public int getScore() {
                return score;
            }

        }
    }
}
