/*
 * Response model for a homework detail call: result holds one homework with its timing, answer
 * publishing and marking flags, three resource lists and a main list of questions, each question
 * holding its options. The classes only carry public fields and add no logic except
 * HomeworkResource ordering by sortOrder, so a list of them can be sorted with Collections.sort.
 * Fields typed Object declare no shape, so code reading them has to check the runtime type first.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import android.support.annotation.NonNull;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class HomeworkDetailResponse extends BaseResponse {

    /**
     * Stays null unless something assigns it, so readers should check it before use.
     */
    public HomeworkResult result;

    public static class HomeworkResult {


        public Object haveNext;

        public String stuHwId;
        public int hwType;
        public int reviseType;
        public int reviseStatus;

        public int markedQuesCount;

        public Object finishTime;

        public long currentTime;

        public long endTime;

        public boolean isPubAnswer;
        public boolean overDue;
        public String hwId;

        public boolean redo;

        public Object articleModelList;

        public long answerPubTime;
        public int answerPubType;

        public Object isPubAnswerResult;

        public boolean isSendCard;

        public boolean isJustObject;

        public boolean isOpenMark;

        /**
         * The three resource lists share the HomeworkResource type; any of them stays null if
         * never assigned, and nothing in this class sorts them.
         */
        public List<HomeworkResource> ansResList;

        public List<HomeworkResource> stuHwResList;

        public List<HomeworkResource> quesResList;

        /**
         * Element type is unspecified, so entries come back as plain Object.
         */
        public List<?> stuTopicInfos;

        public List<HomeworkQuestion> mainList;

        public Object wordModelList;
        public String hwTitle;
        public String hwTip;

        /**
         * Resource entry whose natural order is ascending sortOrder, for use with Collections.sort
         * or a sorted collection.
         */
        public static class HomeworkResource implements Comparable<HomeworkResource> {


            public Object hwId;
            public Object questionId;
            public String resExtensionName;
            public String resourceId;
            public int sortOrder;
            public String resourcePath;
            public Object transformPaths;
            public Object totalTime;
            public int thumbCount;
            public String fileType;
            public int convertType;
            public int resourceType;
            public Object convertStatus;

            public String resourceName;
            public long resSize;
            public int resType;

            @Override
            public int compareTo(@NonNull HomeworkResource o) {
                // Negative when this entry sorts first: sortOrder 1 against 3 gives -2, so 1 comes
                // first; equal orders give 0 and keep their relative order in a stable sort such
                // as Collections.sort.
                return sortOrder - o.sortOrder;
            }
        }

        /**
         * One question of mainList; its options sit in optionList, and its scores are doubles, so
         * fractional values such as 0.5 survive.
         */
        public static class HomeworkQuestion {


            public List<HomeworkOption> optionList;
            public String questionId;
            public boolean isObject;

            public Object source;
            public int optionCount;
            public Object studentId;

            public Object spokenLanguageType;
            public Object editionCode;
            public Object chapterCode;
            public Object bookCode;
            public int quesCount;

            public Object stuQuestionId;
            public Object isRight;
            public Object isCorrected;
            public Object isSubmitted;
            public String childType;
            public Object costTime;
            public double optionScore;
            public int sort;
            public double halfScore;
            public String type;
            public double stuScore;
            public Object sourceQuestionId;
            public String id;
            public String sortTitle;
            public Object blankCount;
            public int reviseStatus;
            public Object sourceAnchorQuestionIds;
            public double totalScore;

            /**
             * Option of a question; unlike the question, many of its flags and its stuScore are
             * typed Object, so they are not limited to boolean or number values.
             */
            public static class HomeworkOption {


                public Object resultType;
                public Object isRevise;
                public Object parentQuestionId;
                public Object costTime;
                public double score;

                public Object stuAnswer;
                public Object commentAudioTime;
                public Object comment;
                public String answer;
                public List<?> answerResList;
                public boolean isObject;

                public Object isCorrected;
                public int sort;
                public Object isRight;
                public Object isSubmitted;
                public Object commentAudio;
                public Object sourceAnchorQuestionIds;
                public Object source;
                public Object isUphand;
                public double totalScore;
                public Object sortNum;
                public Object isShare;
                public Object reviseCount;
                public double reviseScore;
                public int reviseStatus;
                public String type;
                public Object isCollect;
                public Object isAdopt;
                public String id;

                public Object sourceQuestionId;
                public Object stuHwId;
                public Object sortTitle;
                public Object childType;
                public Object isNote;
                public Object stuScore;
                public Object answerFlag;
                public Object stuQuestionId;
                public Object mainId;

                public Object studentId;
            }
        }
    }
}
