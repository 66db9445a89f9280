/*
 * Beans for the big question detail report: a result with a tip, two picture lists, a
 * published-answer flag and time, and the big questions. Small questions (OptionListBean) and
 * pictures (QuesResListBean) are Parcelable, so a small question can travel in fragment arguments
 * together with its pictures, as RevisingSubjectiveQuestionFragment does. Each Parcelable writes
 * and reads its fields in one fixed order, and its Parcel constructor must mirror writeToParcel
 * field for field. QuesResListBean also orders itself by sortOrder, so its lists can be sorted
 * directly.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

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


    /**
     * The report's top level; of its members, only the small questions and pictures below can be
     * parcelled.
     */
    public static class ResultBean {
        private String hwTip;
        private List<QuesResListBean> quesResList;
        /**
         * Same element type as quesResList, so both lists sort by sortOrder in the same way.
         */
        private List<QuesResListBean> ansResList;
        private boolean pubAnswer;
        private long answerPubTime;
        private List<MainListBean> mainList;

        public String getHwTip() {
            return hwTip;
        }

        public List<QuesResListBean> getQuesResList() {
            return quesResList;
        }

        public List<QuesResListBean> getAnsResList() {
            return ansResList;
        }

        public boolean isPubAnswer() {
            return pubAnswer;
        }

        public long getAnswerPubTime() {
            return answerPubTime;
        }

        public List<MainListBean> getMainList() {
            return mainList;
        }


        /**
         * One big question of the report; the class itself is not Parcelable, unlike its
         * OptionListBean entries.
         */
        public static class MainListBean {
            private List<OptionListBean> optionList;
            /**
             * OptionListBean has setters for sortTitle, totalScore and optionScore, so these three
             * values can be copied onto each small question.
             */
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

            /**
             * One small question of the big one, with the student's answer and score. It goes to
             * the answer fragments as a Parcelable argument.
             */
            public static class OptionListBean implements Parcelable {
                private String type;
                private int reviseStatus;
                private String sortTitle;
                private int sort;
                private double totalScore;
                private double optionScore;
                private boolean corrected;
                private double stuScore;
                private String stuAnswer;
                private String answer;
                private boolean publicAnswer;
                private boolean right;
                private String commentAudio;
                private int commentAudioTime;
                private int answerFlag;
                private List<QuesResListBean> answerResList;

                /**
                 * Leaves every field at its default: null strings and list, zero numbers, false
                 * flags.
                 */
                public OptionListBean() {
                }

                /**
                 * Reads fields in exactly the order writeToParcel writes them; any change,
                 * addition or removal on one side must be made at the same place on the other, or
                 * every later field is read from the wrong bytes.
                 */
                protected OptionListBean(Parcel in) {
                    type = in.readString();
                    reviseStatus = in.readInt();
                    sortTitle = in.readString();
                    sort = in.readInt();
                    totalScore = in.readDouble();
                    optionScore = in.readDouble();
                    // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte
                    // reads back as true.
                    corrected = in.readByte() != 0;
                    stuScore = in.readDouble();
                    stuAnswer = in.readString();
                    answer = in.readString();
                    publicAnswer = in.readByte() != 0;
                    right = in.readByte() != 0;
                    commentAudio = in.readString();
                    commentAudioTime = in.readInt();
                    answerFlag = in.readInt();
                    // Each picture is rebuilt by QuesResListBean.CREATOR; a list written as null
                    // comes back as null.
                    answerResList = in.createTypedArrayList(QuesResListBean.CREATOR);
                }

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

                public double getOptionScore() {
                    return optionScore;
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

                public List<QuesResListBean> getAnswerResList() {
                    return answerResList;
                }

                public void setSortTitle(String sortTitle) {
                    this.sortTitle = sortTitle;
                }

                public void setTotalScore(double totalScore) {
                    this.totalScore = totalScore;
                }

                public void setOptionScore(double optionScore) {
                    this.optionScore = optionScore;
                }

                public void setPublicAnswer(boolean publicAnswer) {
                    this.publicAnswer = publicAnswer;
                }

                @Override
                public int describeContents() {
                    // No file descriptors are written, so no content flags are reported.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Write order is the contract with the Parcel constructor: type first,
                    // answerResList last.
                    dest.writeString(type);
                    dest.writeInt(reviseStatus);
                    dest.writeString(sortTitle);
                    dest.writeInt(sort);
                    dest.writeDouble(totalScore);
                    dest.writeDouble(optionScore);
                    // corrected true becomes byte 1, false byte 0; publicAnswer and right follow
                    // the same scheme.
                    dest.writeByte((byte) (corrected ? 1 : 0));
                    dest.writeDouble(stuScore);
                    dest.writeString(stuAnswer);
                    dest.writeString(answer);
                    dest.writeByte((byte) (publicAnswer ? 1 : 0));
                    dest.writeByte((byte) (right ? 1 : 0));
                    dest.writeString(commentAudio);
                    dest.writeInt(commentAudioTime);
                    dest.writeInt(answerFlag);
                    // writeTypedList writes a count and then each picture through its own
                    // writeToParcel; a null list is written as a marker that reads back as null.
                    dest.writeTypedList(answerResList);
                }

                /**
                 * Required by the Parcelable contract; Bundle.getParcelable uses it to rebuild the
                 * bean from its bytes.
                 */
                public static final Creator<OptionListBean> CREATOR = new Creator<OptionListBean>() {
                    @Override
                    public OptionListBean createFromParcel(Parcel in) {
                        return new OptionListBean(in);
                    }

                    @Override
                    public OptionListBean[] newArray(int size) {
                        // Only allocates the array; every entry stays null.
                        return new OptionListBean[size];
                    }
                };
            }
        }

        /** A picture of the question or of an answer; lists of them sort by sortOrder. */
        public static class QuesResListBean implements Parcelable, Comparable<QuesResListBean> {
            /**
             * Written with writeStringList and read with createStringArrayList, which keep a null
             * list null.
             */
            private List<String> transformPaths;
            private String resourcePath;
            private int resourceType;
            private int sortOrder;

            public QuesResListBean() {
            }

            /**
             * Same order rule as OptionListBean: transformPaths, resourcePath, resourceType,
             * sortOrder in both directions.
             */
            protected QuesResListBean(Parcel in) {
                transformPaths = in.createStringArrayList();
                resourcePath = in.readString();
                resourceType = in.readInt();
                sortOrder = in.readInt();
            }

            public List<String> getTransformPaths() {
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

            @Override
            public int compareTo(QuesResListBean other) {
                // Ascending by sortOrder using comparisons instead of subtraction, so extreme
                // values cannot overflow: 1 against 3 gives -1, 3 against 3 gives 0, 5 against 3
                // gives 1. Pictures with equal sortOrder compare as equal even if their paths
                // differ, and a null argument throws.
                return sortOrder < other.sortOrder ? -1 : (sortOrder == other.sortOrder ? 0 : 1);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeStringList(transformPaths);
                dest.writeString(resourcePath);
                dest.writeInt(resourceType);
                dest.writeInt(sortOrder);
            }

            /**
             * Also used by OptionListBean's Parcel constructor to rebuild its answerResList.
             */
            public static final Creator<QuesResListBean> CREATOR = new Creator<QuesResListBean>() {
                @Override
                public QuesResListBean createFromParcel(Parcel in) {
                    return new QuesResListBean(in);
                }

                @Override
                public QuesResListBean[] newArray(int size) {
                    return new QuesResListBean[size];
                }
            };
        }
    }
}
