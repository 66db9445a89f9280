/*
 * Read-only model of a free-practice report. A ResultBean holds the homework title, the student's
 * score beside the full, average and maximum scores, time values, and two views of per-question
 * results. answerTopicList groups OptionListBean entries under each topic together with its
 * QuestionTypeBean. optionRetList is a flat list of OptionRetListBean with the same kinds of
 * per-question fields, keyed by a String sortNum instead of an int sort. Outside
 * QuestionTypeBean's two setters, nothing here assigns a field, so all values come from whatever
 * fills the object.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;

/**
 * 自由练习报告
 */
public class FreeReportResponse extends BaseResponse {
    /**
     * Stays null until filled, so callers of getResult must handle null.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }


    /**
     * ResultBean and every class nested in it implement Serializable, which Java serialization of
     * the whole tree needs. A new nested bean added here must implement it too, or writing the
     * object fails with NotSerializableException.
     */
    public static class ResultBean implements Serializable {
        private String hwTitle;
        private double fullScore;
        private double studentScore;
        private double avgScore;
        private double maxScore;
        /**
         * Times are ints while every score is a double, so a score such as 7.5 is kept exactly but
         * a time is always a whole number.
         */
        private int costTime;
        private int avgTime;
        private String correctUserName;
        private List<AnswerTopicListBean> answerTopicList;
        private List<OptionRetListBean> optionRetList;
        /**
         * These three are plain int codes; nothing in this class maps them to meanings.
         */
        private int isAiCorrect;
        private int isSubObj;
        private int correctStatus;

        public String getHwTitle() {
            return hwTitle;
        }

        public double getFullScore() {
            return fullScore;
        }

        public double getStudentScore() {
            return studentScore;
        }

        public double getAvgScore() {
            return avgScore;
        }

        public double getMaxScore() {
            return maxScore;
        }

        public int getCostTime() {
            return costTime;
        }

        public int getAvgTime() {
            return avgTime;
        }

        public String getCorrectUserName() {
            return correctUserName;
        }

        public List<AnswerTopicListBean> getAnswerTopicList() {
            return answerTopicList;
        }

        public List<OptionRetListBean> getOptionRetList() {
            return optionRetList;
        }

        public int getIsAiCorrect() {
            return isAiCorrect;
        }

        public int getIsSubObj() {
            return isSubObj;
        }

        public int getCorrectStatus() {
            return correctStatus;
        }


        /**
         * One topic section: sort orders it, sortTitle labels it, and optionList holds the results
         * for its questions.
         */
        public static class AnswerTopicListBean implements Serializable {
            private int sort;
            private String sortTitle;
            private List<OptionListBean> optionList;
            private QuestionTypeBean questionType;

            public int getSort() {
                return sort;
            }

            public String getSortTitle() {
                return sortTitle;
            }

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public QuestionTypeBean getQuestionType() {
                return questionType;
            }


            public static class OptionListBean implements Serializable {
                private int sort;
                private boolean isCorrected;
                private double stuScore;
                private double score;
                private int resultType;
                private String commentAudio;
                private int answerFlag;

                public int getSort() {
                    return sort;
                }

                /**
                 * The getter is named isIsCorrected because the field itself starts with "is";
                 * OptionRetListBean's matching flag is corrected, read through isCorrected.
                 */
                public boolean isIsCorrected() {
                    return isCorrected;
                }

                public double getStuScore() {
                    return stuScore;
                }

                public double getScore() {
                    return score;
                }

                public int getResultType() {
                    return resultType;
                }

                public String getCommentAudio() {
                    return commentAudio;
                }

                public int getAnswerFlag() {
                    return answerFlag;
                }

            }

            /**
             * The only bean here with setters, so a QuestionTypeBean's name and sort can change
             * after it is built.
             */
            public static class QuestionTypeBean implements Serializable {
                private String name;
                private int sort;

                public void setName(String name) {
                    this.name = name;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public int getSort() {
                    return sort;
                }

                public String getName() {
                    return name;
                }

            }
        }

        /**
         * Flat counterpart of OptionListBean with the same answerFlag, resultType, scores and
         * commentAudio. It is identified by the String sortNum, so sorting by it compares text:
         * "10" comes before "9".
         */
        public static class OptionRetListBean implements Serializable {
            private String sortNum;
            private int answerFlag;
            private int resultType;
            private boolean corrected;
            private double stuScore;
            private double score;
            private String commentAudio;

            public String getSortNum() {
                return sortNum;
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
}
