package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 自主学习报告
 */
public class SelfStudyReportResponse extends BaseResponse {

    public static class ResultBean {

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
