package com.iflytek.app_student.modules.free_problem.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 自由练习大题详情
 */
public class BigQuestionDetailResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }


    public static class ResultBean {
        private String hwTip;
        private List<QuesResListBean> quesResList;
        private List<?> ansResList;
        private boolean pubAnswer;
        private int answerPubTime;
        private List<MainListBean> mainList;

        public String getHwTip() {
            return hwTip;
        }

        public List<QuesResListBean> getQuesResList() {
            return quesResList;
        }

        public List<?> getAnsResList() {
            return ansResList;
        }

        public boolean isPubAnswer() {
            return pubAnswer;
        }

        public int getAnswerPubTime() {
            return answerPubTime;
        }

        public List<MainListBean> getMainList() {
            return mainList;
        }


        public static class MainListBean {
            private List<OptionListBean> optionList;
            private String sortTitle;
            private double totalScore;
            private double optionScore;

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public String getSortTitle() {
                return sortTitle;
            }

            public double getTotalScore() {
                return totalScore;
            }

            public double getOptionScore() {
                return optionScore;
            }


            public static class OptionListBean {
                private java.lang.Object optionScore;

                private String type;
                private int reviseStatus;
                private String sortTitle;
                private int sort;
                private double totalScore;
                private boolean corrected;
                private double stuScore;
                private String stuAnswer;
                private String answer;
                private boolean publicAnswer;
                private boolean right;
                private String commentAudio;
                private int commentAudioTime;
                private int answerFlag;
                private List<?> answerResList;

                public String getType() {
                    return type;
                }

                public int getReviseStatus() {
                    return reviseStatus;
                }

                public String getSortTitle() {
                    return sortTitle;
                }

                public int getSort() {
                    return sort;
                }

                public double getTotalScore() {
                    return totalScore;
                }

                public boolean isCorrected() {
                    return corrected;
                }

                public double getStuScore() {
                    return stuScore;
                }

                public String getStuAnswer() {
                    return stuAnswer;
                }

                public String getAnswer() {
                    return answer;
                }

                public boolean isPublicAnswer() {
                    return publicAnswer;
                }

                public boolean isRight() {
                    return right;
                }

                public String getCommentAudio() {
                    return commentAudio;
                }

                public int getCommentAudioTime() {
                    return commentAudioTime;
                }

                public int getAnswerFlag() {
                    return answerFlag;
                }

                public List<?> getAnswerResList() {
                    return answerResList;
                }

                public void setSortTitle(java.lang.Object sortTitle) {
                    this.sortTitle = sortTitle;
                }

                public void setTotalScore(java.lang.Object totalScore) {
                    this.totalScore = totalScore;
                }

                public void setOptionScore(java.lang.Object optionScore) {
                    this.optionScore = optionScore;
                }

                public void setPublicAnswer(boolean publicAnswer) {
                    this.publicAnswer = publicAnswer;
                }

            }
        }

        public static class QuesResListBean {
            private List<?> transformPaths;
            private String resourcePath;
            private int resourceType;
            private int sortOrder;

            public List<?> getTransformPaths() {
                return transformPaths;
            }

            public String getResourcePath() {
                return resourcePath;
            }

            public int getResourceType() {
                return resourceType;
            }

            public int getSortOrder() {
                return sortOrder;
            }

        }
    }
}
