/*
 * Nested beans for the free practice questions: a result with homework data, big questions
 * (MainListBean), their small questions (OptionListBean), each small question's answer resources
 * (AnswerResListBean), and question pictures (QuesResListBean). Every class in the tree implements
 * Serializable, so the whole response can be wrapped by CustomTopicCache and a big question can be
 * put into fragment arguments, as StuCorrectFragment does. Most fields have only getters; the few
 * setters let code such as StuCorrectFragment replace a small question's answerResList and
 * reviseStatus and fill in new AnswerResListBean entries.
 */
package com.iflytek.app_student.modules.free_problem.model.response;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;
import java.io.Serializable;

/**
 * 自由练习作业题目
 */
public class CustomTopicResponse extends BaseResponse implements Serializable {
    /**
     * Root of the tree; getResult returns it as it is, with no default when it is null.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }


    /**
     * One homework: its ids, title and tip, its big questions in mainList and its question
     * pictures in quesResList.
     */
    public static class ResultBean implements Serializable {
        private String hwId;
        private String stuHwId;
        /**
         * The only list here with a setter, so it can be swapped whole; BigTopicAdapter and
         * CorrectFragmentAdapter build one page per element, in this order.
         */
        private List<MainListBean> mainList;
        private String hwTitle;
        private List<QuesResListBean> quesResList;
        private String hwTip;

        public String getHwId() {
            return hwId;
        }

        public String getStuHwId() {
            return stuHwId;
        }

        public List<MainListBean> getMainList() {
            return mainList;
        }

        public String getHwTitle() {
            return hwTitle;
        }

        public List<QuesResListBean> getQuesResList() {
            return quesResList;
        }

        public String getHwTip() {
            return hwTip;
        }
        public void setMainList(List<CustomTopicResponse.ResultBean.MainListBean> mainList) {
            this.mainList = mainList;
        }



        /**
         * One big question: its small questions in optionList, a display sort and title, and an
         * option count.
         */
        public static class MainListBean implements Serializable {
            private String sourceQuestionId;

            private boolean isObject;
            /**
             * StuCorrectFragment makes one row per element and keeps its rows index-aligned with
             * this list; when it is null, it shows no rows.
             */
            private List<OptionListBean> optionList;
            private String id;
            /**
             * StuCorrectFragment passes it to num2Chinese to build the title prefix.
             */
            private int sort;
            private String sortTitle;
            /**
             * Stored on its own beside optionList; nothing here keeps it equal to that list's
             * size.
             */
            private int optionCount;

            public boolean isIsObject() {
                return isObject;
            }

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public String getId() {
                return id;
            }

            public int getSort() {
                return sort;
            }

            public String getSortTitle() {
                return sortTitle;
            }

            public int getOptionCount() {
                return optionCount;
            }
            public void setSourceQuestionId(String sourceQuestionId) {
                this.sourceQuestionId = sourceQuestionId;
            }



            /**
             * One small question: the student's text answer, answer pictures, submitted and revise
             * state, and score.
             */
            public static class OptionListBean implements Serializable {
                private double score;

                private boolean isSubmitted;
                /**
                 * Has a setter but no getter here; StuCorrectFragment sets it from
                 * ImgModel.reviseStatus in getMainListBean.
                 */
                private int reviseStatus;
                private int sort;
                private String type;
                /**
                 * Holds both original and correction pictures, told apart by resourceType;
                 * getMainListBean replaces the list object instead of editing it.
                 */
                private List<AnswerResListBean> answerResList;
                private int sortOrder;
                private String id;
                private String stuAnswer;

                /**
                 * Named to match the isSubmitted field; setIsSubmitted is its writer.
                 */
                public boolean getIsSubmitted() {
                    return isSubmitted;
                }

                public void setReviseStatus(int reviseStatus) {
                    this.reviseStatus = reviseStatus;
                }

                public int getSort() {
                    return sort;
                }

                public String getType() {
                    return type;
                }

                public List<AnswerResListBean> getAnswerResList() {
                    return answerResList;
                }

                public int getSortOrder() {
                    return sortOrder;
                }

                public void setSortOrder(int sortOrder) {
                    this.sortOrder = sortOrder;
                }

                public String getId() {
                    return id;
                }

                public void setAnswerResList(List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList) {
                    this.answerResList = answerResList;
                }

                public void setIsSubmitted(boolean isSubmitted) {
                    this.isSubmitted = isSubmitted;
                }

                public String getStuAnswer() {
                    return stuAnswer;
                }

                public void setStuAnswer(String stuAnswer) {
                    this.stuAnswer = stuAnswer;
                }
                public double getScore() {
                    return score;
                }

                /** The student's score is the one the option carries. */
                public double getStuScore() {
                    return score;
                }



                /**
                 * One answer picture. StuCorrectFragment creates these for new corrections and
                 * sets path, sortOrder, questionId and resourceType; resourceId has no setter and
                 * stays null on such entries.
                 */
                public static class AnswerResListBean implements Serializable {
                    /**
                     * For correction pictures StuCorrectFragment assigns one above the row's
                     * highest, starting at 1; together with path and question id it identifies the
                     * upload to delete.
                     */
                    private int sortOrder;
                    private String resourcePath;
                    /**
                     * StuCorrectFragment treats 6 as a correction picture and every other value as
                     * an original answer.
                     */
                    private int resourceType;
                    /**
                     * For new correction pictures, set to the owning OptionListBean's id.
                     */
                    private String questionId;
                    private String resourceId;

                    public int getSortOrder() {
                        return sortOrder;
                    }

                    public void setResourcePath(String resourcePath) {
                        this.resourcePath = resourcePath;
                    }

                    public void setResourceType(int resourceType) {
                        this.resourceType = resourceType;
                    }

                    public String getResourcePath() {
                        return resourcePath;
                    }

                    public int getResourceType() {
                        return resourceType;
                    }

                    public String getQuestionId() {
                        return questionId;
                    }

                    public String getResourceId() {
                        return resourceId;
                    }

                    public void setSortOrder(int sortOrder) {
                        this.sortOrder = sortOrder;
                    }

                    public void setQuestionId(String questionId) {
                        this.questionId = questionId;
                    }

                }
            }
        }

        /**
         * A question picture with its sortOrder, path and transformed paths; unlike the
         * QuesResListBean in BigQuestionDetailResponse it is neither Parcelable nor Comparable and
         * has no resourceType.
         */
        public static class QuesResListBean implements Serializable {
            private int sortOrder;
            private List<String> transformPaths;
            private String resourcePath;

            public int getSortOrder() {
                return sortOrder;
            }

            public List<String> getTransformPaths() {
                return transformPaths;
            }

            public String getResourcePath() {
                return resourcePath;
            }

        }
    }
}
