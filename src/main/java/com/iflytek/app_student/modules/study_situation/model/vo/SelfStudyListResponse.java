/*
 * Reply to the homework list request. result holds a total count and the entries, each with the
 * date that SelfStudyActivity groups by and the two ids that open its report.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 自主学习作业列表：按日期分组
 */
public class SelfStudyListResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int totalCount;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Consecutive equal dates share one header row in SelfStudyActivity, and a null date
             * adds none.
             */
            private String date;
            /**
             * Together with stuHwId, this id is handed to SelfStudyReportActivity when the entry
             * is tapped.
             */
            private String hwId;
            private String stuHwId;
            private String title;
            private boolean masteryImprove;
            private double masteryFloat;
            private double avgMastery;

            public String getDate() {
                return date;
            }

            public String getHwId() {
                return hwId;
            }

            public String getStuHwId() {
                return stuHwId;
            }

            public String getTitle() {
                return title;
            }

            public boolean isMasteryImprove() {
                return masteryImprove;
            }

            public double getMasteryFloat() {
                return masteryFloat;
            }

            public double getAvgMastery() {
                return avgMastery;
            }
        }
    }
}
