/*
 * Reply to the report request. result holds the title, the answer cards and the mastery of each
 * knowledge point. SelfStudyReportActivity turns each answer card into one row view and gives the
 * knowledge list to its adapter.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 自主学习报告
 */
public class SelfStudyReportResponse extends BaseResponse {
    /**
     * When null, showReport returns without touching the screen.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        /**
         * Handed to the knowledge adapter as is, null included.
         */
        private List<AnchorPointMasteryDetailBean> anchorPointMasteryDetail;
        /**
         * When null, no card rows are added, but the card layout is still cleared.
         */
        private List<NewAnswerCardsBean> newAnswerCards;

        public String getTitle() {
            return title;
        }

        public List<AnchorPointMasteryDetailBean> getAnchorPointMasteryDetail() {
            return anchorPointMasteryDetail;
        }

        public List<NewAnswerCardsBean> getNewAnswerCards() {
            return newAnswerCards;
        }


        /**
         * One knowledge point with its name, an improvement flag and three mastery rates.
         */
        public static class AnchorPointMasteryDetailBean {
            private String anchorPointName;
            private boolean masteryImprove;
            private double anchorMastryFloatRate;
            private double beforeAnchorMastryRate;
            private double anchorMastryRate;

            public String getAnchorPointName() {
                return anchorPointName;
            }

            public boolean isMasteryImprove() {
                return masteryImprove;
            }

            public double getAnchorMastryFloatRate() {
                return anchorMastryFloatRate;
            }

            public double getBeforeAnchorMastryRate() {
                return beforeAnchorMastryRate;
            }

            public double getAnchorMastryRate() {
                return anchorMastryRate;
            }

        }

        /**
         * One answer card entry, bound to its row view through bindAnswer.
         */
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
