/*
 * Response for a personalized homework report: the title, the student's score, per-chapter mastery
 * details and a list of answer card entries. ChapterMastryDetailBean holds a mastery rate before
 * and after, a float rate and an improve flag. NewAnswerCardsBean holds a card label, a result
 * type and whether a resource exists. All fields are read-only here.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 个性化作业报告
 */
public class GetPersonalizedWorkReportResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String hwTitle;
        private double stuScore;
        /**
         * Either list is null when it was never filled, so check before iterating.
         */
        private List<ChapterMastryDetailBean> chapterMastryDetail;
        private List<NewAnswerCardsBean> newAnswerCards;

        public String getHwTitle() {
            return hwTitle;
        }

        public double getStuScore() {
            return stuScore;
        }

        public List<ChapterMastryDetailBean> getChapterMastryDetail() {
            return chapterMastryDetail;
        }

        public List<NewAnswerCardsBean> getNewAnswerCards() {
            return newAnswerCards;
        }


        public static class ChapterMastryDetailBean {
            private String name;
            /**
             * Stored as given and not computed in this class from the before and after rates.
             */
            private boolean masteryImprove;
            /**
             * Also stored as given. Nothing here checks it against anchorMastryRate minus
             * beforeAnchorMastryRate.
             */
            private double anchorMastryFloatRate;
            private double anchorMastryRate;
            private double beforeAnchorMastryRate;

            public String getName() {
                return name;
            }

            public boolean isMasteryImprove() {
                return masteryImprove;
            }

            public double getAnchorMastryFloatRate() {
                return anchorMastryFloatRate;
            }

            public double getAnchorMastryRate() {
                return anchorMastryRate;
            }

            public double getBeforeAnchorMastryRate() {
                return beforeAnchorMastryRate;
            }

        }

        public static class NewAnswerCardsBean {
            private String cardSortName;
            private int resultType;
            private boolean hasResource;

            public String getCardSortName() {
                return cardSortName;
            }

            public int getResultType() {
                return resultType;
            }

            public boolean isHasResource() {
                return hasResource;
            }

        }
    }
}
