package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 个性化作业报告
 */
public class GetPersonalizedWorkReportResponse extends BaseResponse {

    public static class ResultBean {

        public static class ChapterMastryDetailBean {
            private String name;
            private boolean masteryImprove;
            private int anchorMastryFloatRate;
            private int anchorMastryRate;
            private int beforeAnchorMastryRate;

            public String getName() {
                return name;
            }

            public boolean isMasteryImprove() {
                return masteryImprove;
            }

            public int getAnchorMastryFloatRate() {
                return anchorMastryFloatRate;
            }

            public int getAnchorMastryRate() {
                return anchorMastryRate;
            }

            public int getBeforeAnchorMastryRate() {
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
